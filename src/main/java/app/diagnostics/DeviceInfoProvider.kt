/*
 * Builds a DeviceInfo tracking record from the build config, the resolution of the first display
 * and the stored UUID.
 */
package app.diagnostics

import android.content.Context
import android.hardware.display.DisplayManager
import android.util.DisplayMetrics
import qa.BuildConfigProvider
import uf.TrackingEventData
import app.config2.AppPrefs

class DeviceInfoProvider(private val context: Context,
                         private val appPrefs: AppPrefs,
                         private val buildConfig: BuildConfigProvider) {

    private fun getDisplayResolution(): String {
        val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val metrics = DisplayMetrics()
        // Only the first display reported by DisplayManager is measured, and getRealMetrics fills
        // the metrics at full size, for example "1080x2400"; if there are no displays, the result
        // is an empty string.
        displayManager.displays.firstOrNull()?.let { display ->
            display.getRealMetrics(metrics)
            return "${metrics.widthPixels}x${metrics.heightPixels}"
        } ?: return ""
    }

    fun buildInfo(): TrackingEventData.DeviceInfo {
        val manufacturer = buildConfig.manufacturer
        val androidVersion = buildConfig.androidVersion
        val displayResolution = getDisplayResolution()
        // If no UUID is stored, the device id is an empty string rather than whatever the uuid
        // getter returns.
        val deviceId = if (appPrefs.hasUuidStored()) appPrefs.uuid else ""

        return TrackingEventData.DeviceInfo(manufacturer, androidVersion, displayResolution, deviceId)
    }
}
