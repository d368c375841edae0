/*
 * Parses an XML ad string into a NonLinearAd holding one static image URL and a list of tracking
 * events. A pull parser scans forward to the first NonLinearAds element, then nested helpers each
 * consume one element from its start tag to its end tag, skipping unknown children with a depth
 * counter. If no NonLinearAds element exists, an empty image and an empty event list are returned.
 */
package com.lanvonex.core.views.gt12

import android.util.Xml
import com.lanvonex.core.model.rap.AdImage
import com.lanvonex.core.model.rap.AdTrackingEvent
import com.lanvonex.core.model.rap.NonLinearAd
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser

class NonLinearAdParser {
    fun parse(xml: String): NonLinearAd {
        val parser = Xml.newPullParser()
        // With namespace processing off, tag names are matched exactly as written, prefixes
        // included.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(StringReader(xml))

        // Moves to the root start tag so findNonLinearAd can test the root itself.
        parser.nextTag()
        return findNonLinearAd(parser)
    }

    private fun findNonLinearAd(parser: XmlPullParser): NonLinearAd {
        var eventType = parser.eventType
        var nonLinearAd = NonLinearAd(AdImage(""), emptyList())
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && parser.name == "NonLinearAds") {
                nonLinearAd = parseNonLinearAd(parser)
                // Only the first NonLinearAds element is parsed; later ones are ignored.
                break
            }
            eventType = parser.next()
        }
        return nonLinearAd
    }

    private fun readText(parser: XmlPullParser): String {
        var text = ""
        // With text content the parser is moved on to the end tag; for an empty element next
        // already lands on the end tag, giving an empty string.
        if (parser.next() == XmlPullParser.TEXT) {
            text = parser.text
            parser.nextTag()
        }
        return text
    }


    private fun skipElement(parser: XmlPullParser) {
        if (parser.eventType != XmlPullParser.START_TAG) {
            throw IllegalStateException()
        }
        // Depth starts at 1 for the current element and reaches 0 on its matching end tag, e.g.
        // <a><b/></a> goes 1, 2, 1, 0.
        var depth = 1
        while (depth != 0) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.START_TAG -> depth++
            }
        }
    }

    private fun parseNonLinearAd(parser: XmlPullParser): NonLinearAd {
        parser.require(XmlPullParser.START_TAG, NoNamespace, "NonLinearAds")

        var staticUrl = AdImage("") //Fallback to empty image
        var statics = emptyList<AdTrackingEvent>()

        // Children are read until the NonLinearAds end tag; each helper returns on its child's end
        // tag, so the next call moves past it.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            // A repeated NonLinear or TrackingEvents child replaces the earlier result.
            when (parser.name) {
                "NonLinear" -> staticUrl = readNonLinearImage(parser)
                "TrackingEvents" -> statics = parseTrackingEvents(parser)
                else -> skipElement(parser)
            }
        }
        return NonLinearAd(staticUrl, statics)
    }

    private fun readStaticResourceUrl(parser: XmlPullParser): String {
        parser.require(XmlPullParser.START_TAG, NoNamespace, "StaticResource")
        val url = readText(parser)
        parser.require(XmlPullParser.END_TAG, NoNamespace, "StaticResource")
        return url
    }

    private fun readTrackingUrl(parser: XmlPullParser): String {
        parser.require(XmlPullParser.START_TAG, NoNamespace, "Tracking")
        val url = readText(parser)
        parser.require(XmlPullParser.END_TAG, NoNamespace, "Tracking")
        return url
    }

    private fun readNonLinearImage(parser: XmlPullParser): AdImage {
        parser.require(XmlPullParser.START_TAG, NoNamespace, "NonLinear")
        var url = ""

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            when (parser.name) {
                "StaticResource" -> {
                    // With several StaticResource children, the last URL is kept.
                    url = readStaticResourceUrl(parser)
                }
                else -> skipElement(parser)
            }
        }
        return AdImage(url)
    }

    private fun parseTrackingEvents(parser: XmlPullParser): List<AdTrackingEvent> {
        parser.require(XmlPullParser.START_TAG, NoNamespace, "TrackingEvents")
        val events = mutableListOf<AdTrackingEvent>()

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            when (parser.name) {
                "Tracking" -> {
                    events.add(parseTrackingEvent(parser))
                }
                else -> skipElement(parser)
            }
        }
        return events
    }

    private fun parseTrackingEvent(parser: XmlPullParser): AdTrackingEvent {
        parser.require(XmlPullParser.START_TAG, NoNamespace, "Tracking")

        // Known events map to TimedDisplay with 0, 10 or 120, close maps to Closed, and anything
        // else, including a missing attribute, maps to Unsupported; every branch reads the URL so
        // the parser ends on the Tracking end tag.
        return when (parser.getAttributeValue(NoNamespace, "event")) {
            "creativeView" -> AdTrackingEvent.TimedDisplay(readTrackingUrl(parser), 0)
            "overlayViewDuration" -> AdTrackingEvent.TimedDisplay(readTrackingUrl(parser), 10)
            "otherAdInteraction" -> AdTrackingEvent.TimedDisplay(readTrackingUrl(parser), 120)
            "close" -> AdTrackingEvent.Closed(readTrackingUrl(parser))
            else -> AdTrackingEvent.Unsupported(readTrackingUrl(parser))
        }
    }

}
