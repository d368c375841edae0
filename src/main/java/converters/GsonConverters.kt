/*
 * Converts lists of numbers, strings and program-info records to and from JSON text with one
 * shared Gson instance. It also maps enum-like types to and from their serialized String or Int
 * forms. Serializers and parsers pair by type, so text written by one serialize method is read
 * back by the matching parse method. Null enum inputs are stored as a fallback value of their
 * type.
 */
package converters

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.VodQuality
import com.lanvonex.core.model.VodType
import com.lanvonex.core.model.programinfo.CastPerson
import com.lanvonex.core.model.programinfo.ConnectedContent
import com.lanvonex.core.model.programinfo.CrewPerson

class GsonConverters {
    private val gson = Gson()

    fun serializeIntegers(list: List<Int?>?): String? {
        return gson.toJson(list)
    }

    fun parseIntegers(value: String): List<Int> {
        // Reads a JSON array into a typed array, and orEmpty turns a null result, such as from
        // JSON null, into an empty list.
        return gson.fromJson(value, Array<Int>::class.java).orEmpty().toList()
    }

    fun parseStrings(value: String): List<String> {
        return gson.fromJson(value, Array<String>::class.java).orEmpty().toList()
    }

    fun serializeCastPersons(someObjects: List<CastPerson>): String {
        return gson.toJson(someObjects)
    }

    fun serializeConnectedContents(someObjects: List<ConnectedContent>): String {
        return gson.toJson(someObjects)
    }

    fun serializeCrewPersons(someObjects: List<CrewPerson>): String {
        return gson.toJson(someObjects)
    }

    fun serializeStrings(list: List<String?>?): String {
        return gson.toJson(list)
    }

    fun toTeasableType(serialized: String): TeasableType {
        return TeasableType.find(serialized)
    }

    fun toVodQuality(serialized: Int): VodQuality {
        return VodQuality.fromSerialized(serialized)
    }

    fun toVodType(serialized: Int): VodType {
        return VodType.fromSerialized(serialized)
    }

    /**
     * Unlike parseConnectedContents, null or blank input goes straight to Gson, so the result may
     * be null rather than empty.
     */
    fun parseCastPersons(castPersons: String?): List<CastPerson>? {
        return gson.fromJson(
            castPersons,
            object : TypeToken<List<CastPerson?>?>() {}.type
        )
    }

    fun parseConnectedContents(connectedContents: String?): List<ConnectedContent> {
        // Blank or null text returns an empty list before Gson is called.
        return if (connectedContents == null || connectedContents.isBlank()) {
            emptyList()
        } else gson.fromJson(
            connectedContents,
            object : TypeToken<List<ConnectedContent?>?>() {}.type
        )
    }

    fun parseCrewPersons(castPersons: String?): List<CrewPerson>? {
        return gson.fromJson(
            castPersons,
            object : TypeToken<List<CrewPerson?>?>() {}.type
        )
    }

    fun teasableTypeToString(type: TeasableType?): String? {
        // A null type is stored as the serialized form of TeasableType.NULL.
        return type?.serialized ?: TeasableType.NULL.serialized
    }

    fun vodQualityToInt(quality: VodQuality?): Int {
        return (if (quality != null) quality else VodQuality.UNKNOWN)!!.serialized
    }

    fun vodTypeToInt(type: VodType?): Int {
        return (if (type != null) type else VodType.UNKNOWN)!!.serialized
    }
}
