package drm

import java.io.File

/** The DRM licence of the LPVR timeshift stream, kept in [licenceFile] between sessions. */
class LpvrTimeshiftDrmLicenceIdCache(private val licenceFile: File) {

    /** The stored licence, or null when none has been kept yet. */
    fun loadLicence(): ByteArray? = licenceFile.takeIf { it.isFile }?.readBytes()
}
