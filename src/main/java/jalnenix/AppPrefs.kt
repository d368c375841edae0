package jalnenix

/**
 * What the cast dialog reads of the saved cast choice: the device that is preselected, i.e. the
 * route the user chose last.
 */
class AppPrefs(private val castPrefs: CastPrefs) {

    fun getPreselectedDeviceId(): String? = castPrefs.selectedRouteId
}
