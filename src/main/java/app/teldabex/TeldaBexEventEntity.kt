/*
 * Holds one stored event row and gives it value semantics. Equality and hashing cover all six
 * fields, and toString prints them as a multi-line block.
 */
package app.teldabex

class TeldaBexEventEntity(
    val id: String,
    val type: String,
    val appId: Int,
    val timestamp_iso: String,
    val timezoneOffset: Int,
    val params: String
) {
    /**
     * trimMargin removes each line's leading whitespace up to and including the '|', so the text
     * starts at "TeldaBexEventEntity [" and the fields are indented by two spaces.
     */
    override fun toString(): String = """
  |TeldaBexEventEntity [
  |  id: $id
  |  type: $type
  |  app_id: $appId
  |  timestamp_iso: $timestamp_iso
  |  timezone_offset: $timezoneOffset
  |  params: $params
  |]
  """.trimMargin()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TeldaBexEventEntity) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (appId != other.appId) return false
        if (timestamp_iso != other.timestamp_iso) return false
        if (timezoneOffset != other.timezoneOffset) return false
        if (params != other.params) return false

        return true
    }

    /**
     * Folds the same six fields that equals compares, multiplying by 31 each step, so equal
     * entities always hash alike. The Int fields are added as they are.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + appId
        result = 31 * result + timestamp_iso.hashCode()
        result = 31 * result + timezoneOffset
        result = 31 * result + params.hashCode()
        return result
    }


}
