/*
 * Works out each value once, at construction: the device kind from the UI mode and screen
 * configuration, the Android id from secure settings, and the brand and model from the build
 * constants. A missing id or model becomes the empty string, while the brand may be null.
 */
package com.lanvonex.core.model

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings

/** Which kind of device the app runs on, and the device's id, brand and model. */
class DeviceIdentifier(context: Context) {

    enum class Type {
        ANDROID_PHONE,
        ANDROID_TABLET,
        ANDROID_BIGSCREEN
    }

    val type: Type = typeOf(context)

    /** The device's Android id. */
    @SuppressLint("HardwareIds")
    val deviceIdentifier: String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    val deviceBrand: String? = Build.BRAND

    val deviceModel: String = Build.MODEL.orEmpty()

    private companion object {
        const val TABLET_MIN_WIDTH_DP = 600

        fun typeOf(context: Context): Type {
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
            // Television mode is tested first, so a wide-screen TV counts as big screen, not
            // tablet. Otherwise a smallest width of 600 dp is a tablet and 599 dp is a phone.
            return when {
                uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION -> Type.ANDROID_BIGSCREEN
                context.resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP -> Type.ANDROID_TABLET
                else -> Type.ANDROID_PHONE
            }
        }
    }
}
