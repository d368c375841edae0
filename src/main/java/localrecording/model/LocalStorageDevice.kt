/*
 * Describes a storage device by serial number, path, friendly name and minute counts, compared by
 * value across all five fields.
 */
package localrecording.model

class LocalStorageDevice {

    /**
     * Every field is a val with an empty or zero default and no constructor parameter, so
     * instances made by calling the constructor hold those defaults.
     */
    private val serialNumber: String = ""

    val path: String = ""

    val friendlyName: String = ""

    private val minutesLeft: Long = 0

    private val minutesMax: Long = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalStorageDevice) return false

        if (serialNumber != other.serialNumber) return false
        if (path != other.path) return false
        if (friendlyName != other.friendlyName) return false
        if (minutesLeft != other.minutesLeft) return false
        if (minutesMax != other.minutesMax) return false

        return true
    }

    /**
     * The strings are non-null, so their hashCode is called without a null check; zero minute
     * counts each add 0 after the multiply.
     */
    override fun hashCode(): Int {
        var result = serialNumber.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + friendlyName.hashCode()
        result = 31 * result + minutesLeft.hashCode()
        result = 31 * result + minutesMax.hashCode()
        return result
    }

    override fun toString(): String {
        return "LocalStorageDevice(serialNumber=$serialNumber, path=$path, friendlyName=$friendlyName, minutesLeft=$minutesLeft, minutesMax=$minutesMax)"
    }
}
