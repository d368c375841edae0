package model

import com.google.gson.annotations.SerializedName

/**
 * The tenant config bundled with the app (assets/config.json) as ConfigLoader stores it; the
 * tenant's flags that the app reads (AppSettings) are its members.
 */
data class AppConfig(
    @SerializedName("local_recording_variant") val localRecordingVariant: Boolean = false
)
