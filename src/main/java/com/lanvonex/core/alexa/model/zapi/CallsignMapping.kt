/*
 * Converts a callsign mapping to and from a Gson JSON object under three keys: the callsign, the
 * Amazon ID, and the channel ids joined into one ';'-separated string. The deserializer reads back
 * the layout the serializer writes, and it yields null instead of a mapping when any of the three
 * keys is missing.
 */
package com.lanvonex.core.alexa.model.zapi

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import jsonkeys.JSON_KEY_AMAZON_ID
import jsonkeys.JSON_KEY_CALLSIGN
import jsonkeys.channelIdsKey
import java.lang.reflect.Type

/**
 * Represents a callsign json mapping object.
 *
 * @property callSign The callsign of the channel.
 * @property cids The channel ids for a certain [callSign], stored in json as a ';'-separated string.
 * @property amazonCombeeId The Amazon combee ID of a callsign.
 */
data class CallsignMapping(val callSign: String,
                           val cids: List<String>,
                           val amazonCombeeId: String) {

    class Serializer : JsonSerializer<CallsignMapping> {

        override fun serialize(src: CallsignMapping, typeOfSrc: Type,
                               context: JsonSerializationContext): JsonElement {
            return JsonObject().apply {
                add(JSON_KEY_CALLSIGN, JsonPrimitive(src.callSign))
                // The list is flattened with ';', so an id holding ';' reads back as two ids:
                // ["a;b"] returns as ["a", "b"]. An empty list is written as an empty string.
                add(channelIdsKey, JsonPrimitive(src.cids.joinToString(";")))
                add(JSON_KEY_AMAZON_ID, JsonPrimitive(src.amazonCombeeId))
            }
        }
    }

    class Deserializer : JsonDeserializer<CallsignMapping?> {

        @Throws(JsonParseException::class)
        override fun deserialize(element: JsonElement?,
                                 typeOfT: Type,
                                 context: JsonDeserializationContext): CallsignMapping? {
            // A null element gives null, but an element that is not an object makes asJsonObject
            // throw rather than return null.
            return element?.asJsonObject?.let {
                // Each return null exits deserialize itself, since let is inline, so one missing
                // key drops the whole mapping.
                val callSign = it[JSON_KEY_CALLSIGN]?.asString ?: return null
                val amazonCombeeId = it[JSON_KEY_AMAZON_ID]?.asString ?: return null
                // Splitting never yields an empty list: an empty string reads back as a list
                // holding one empty id.
                val cids = it[channelIdsKey]?.asString?.split(";") ?: return null

                return CallsignMapping(callSign, cids, amazonCombeeId)
            }
        }
    }
}
