/*
 * Turns a Gson JSON object into an in-app message and describes the message's call-to-action as a
 * typed InAppMessageActionType. The Deserializer reads the text fields and keeps the raw
 * action_type string in action. It then passes that same string, with the whole object, to
 * parseActionType, which picks the subtype and reads only the id keys that subtype needs. EMPTY is
 * the all-null message with actionType None, and isEmpty and isInvalid compare against it to tell
 * a missing message from one that lacks its id.
 */
package com.lanvonex.in_app_messaging.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.ChannelList
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.ExternalApp
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.ExternalWebsite
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.Favourites
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.Guide
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.MessageTopics
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.None
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.Page
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.Search
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.Settings
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.Shop
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.TeaserCollection
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.TvBroadcast
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.TvChannel
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.TvSeries
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.VodEpisode
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.VodMovie
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType.VodSeries
import java.lang.reflect.Type
import json.findElement

data class InAppMessagesResponse(
    val messageId: String?,
    val headline: String?,
    val description: String?,
    val imageUrl: String?,
    val actionLabel: String?,
    val dismissLabel: String?,
    val action: String?,
    val actionType: InAppMessageActionType,
) {
    /**
     * Returns null for a null element; for an element that is not a JSON object, Gson's
     * asJsonObject throws IllegalStateException.
     */
    class Deserializer : JsonDeserializer<InAppMessagesResponse?> {
        override fun deserialize(
            jsonElement: JsonElement?,
            type: Type?,
            jsonDeserializationContext: JsonDeserializationContext?,
        ): InAppMessagesResponse? {
            val jsonObject = jsonElement?.asJsonObject ?: return null

            // The id comes from the top-level "code" key read with get, while the other fields use
            // findElement. A missing or unrecognised action_type leaves actionType as None.
            return InAppMessagesResponse(
                messageId = jsonObject.get("code")?.asString,
                headline = jsonObject.findElement("headline")?.asString,
                description = jsonObject.findElement("body")?.asString,
                imageUrl = jsonObject.findElement("image_url")?.asString,
                actionLabel = jsonObject.findElement("action_label")?.asString,
                dismissLabel = jsonObject.findElement("dismiss_label")?.asString,
                action = jsonObject.findElement("action_type")?.asString,
                actionType = jsonObject.findElement("action_type")
                    ?.asString
                    ?.let { parseActionType(it, jsonObject) }
                    ?: None
            )
        }

        /**
         * Maps each known action_type string to its subtype, reading each id straight from the
         * top-level object, so an absent key gives a null id. Matching is exact and
         * case-sensitive: "favorites" maps to Favourites, and any other string falls to None.
         * Example: {"action_type": "tv_broadcast", "tv_channel_id": "12", "tv_broadcast_id": 345}
         * gives TvBroadcast("12", 345). Because tv_broadcast_id and tv_series_id are read with
         * asLong and asInt, a non-numeric value there makes Gson throw NumberFormatException.
         */
        @Suppress("CyclomaticComplexMethod")
        private fun parseActionType(actionType: String, jsonObject: JsonObject): InAppMessageActionType {
            return when (actionType) {
                "tv_channel" -> TvChannel(jsonObject.get("tv_channel_id")?.asString)
                "tv_broadcast" -> TvBroadcast(
                    jsonObject.get("tv_channel_id")?.asString,
                    jsonObject.get("tv_broadcast_id")?.asLong
                )
                "channel_list" -> ChannelList
                "tv_series" -> TvSeries(
                    jsonObject.get("tv_series_id")?.asInt,
                    jsonObject.get("tv_channel_id")?.asString
                )
                "vod_series" -> VodSeries(
                    jsonObject.get("vod_series_id")?.asString,
                    jsonObject.get("vod_season_id")?.asString
                )
                "vod_movie" -> VodMovie(
                    jsonObject.get("vod_movie_id")?.asString
                )
                "vod_episode" -> VodEpisode(
                    jsonObject.get("vod_series_id")?.asString,
                    jsonObject.get("vod_season_id")?.asString,
                    jsonObject.get("vod_episode_id")?.asString
                )
                "settings" -> Settings
                "shop" -> Shop(jsonObject.get("shop_context")?.asString)
                "search" -> Search
                "page" -> Page(jsonObject.get("page_public_id")?.asString)
                "teaser_collection" -> TeaserCollection(
                    jsonObject.get("teaser_collection_public_id")?.asString
                )
                "guide" -> Guide
                "favorites" -> Favourites
                "message_topics" -> MessageTopics
                "external_website" -> ExternalWebsite(
                    jsonObject.get("external_website_url")?.asString
                )
                "external_app" -> ExternalApp(
                    jsonObject.get("external_app_shop_url")?.asString
                )
                else -> None
            }
        }
    }

    /**
     * Relies on data-class equality: true only when all eight fields are null and actionType
     * equals None, as for EMPTY itself.
     */
    val isEmpty: Boolean
        get() {
            return this == EMPTY
        }

    /**
     * Flags a message that has content but no id, for example a headline parsed from an object
     * with no "code" key.
     */
    val isInvalid: Boolean
        get() = isEmpty.not() && messageId == null

    /**
     * Custom text that labels messageId as id; the fields appear in declaration order.
     */
    override fun toString(): String {
        return "InAppMessagesResponse(" +
            "id=$messageId, " +
            "headline=$headline, " +
            "description=$description, " +
            "imageUrl=$imageUrl, " +
            "actionLabel=$actionLabel, " +
            "dismissLabel=$dismissLabel, " +
            "action=$action, " +
            "actionType=$actionType)"
    }

    companion object {
        /**
         * Shared sentinel compared by isEmpty; because it is a data class instance, any other
         * instance with the same all-null values also counts as empty.
         */
        val EMPTY = InAppMessagesResponse(
            messageId = null,
            headline = null,
            description = null,
            imageUrl = null,
            actionLabel = null,
            dismissLabel = null,
            action = null,
            actionType = None
        )
    }
}
