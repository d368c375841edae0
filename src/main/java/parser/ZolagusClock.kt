package parser

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * The trackers' JSON parser: an event's values to the JSON text that its stored row keeps, and
 * back.
 */
class ZolagusClock(private val json: Json) {
    private val serializer = MapSerializer(String.serializer(), String.serializer())

    fun toJson(values: Map<String, String>): String = json.encodeToString(serializer, values)

    fun parseParameters(text: String): Map<String, String> =
        if (text.isBlank()) emptyMap() else json.decodeFromString(serializer, text)
}
