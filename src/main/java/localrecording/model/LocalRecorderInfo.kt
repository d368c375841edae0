/*
 * Holds one recorder's data as Gson maps it from JSON keys, with value equality over all four
 * fields and support for Java serialization.
 */
package localrecording.model

import com.google.gson.annotations.SerializedName
import com.lanvonex.lpvr.localrecording.model.RecorderStatus
import java.io.Serializable

class LocalRecorderInfo : Serializable {

    @SerializedName("recorder_id")
    val recorderId: Long = 0

    /**
     * Status and name are private with no getter, so they only show through equals, hashCode and
     * toString.
     */
    @SerializedName("status")
    private val recorderStatus: RecorderStatus? = null

    @SerializedName("name")
    private val name: String? = null

    @SerializedName("is_default")
    val isDefault: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalRecorderInfo) return false

        if (recorderId != other.recorderId) return false
        if (recorderStatus != other.recorderStatus) return false
        if (name != other.name) return false
        if (isDefault != other.isDefault) return false

        return true
    }

    /**
     * Mixes the same fields that equals compares, using multiplier 31 and treating null as 0; e.g.
     * id 5, no status or name and isDefault true give 155, then 4805, then 148956.
     */
    override fun hashCode(): Int {
        var result = recorderId.hashCode()
        result = 31 * result + (recorderStatus?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (if (isDefault) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "LocalRecorderInfo(recorderId=$recorderId, recorderStatus=$recorderStatus, name=$name, isDefault=$isDefault)"
    }
}
