/*
 * Builds the Cast framework options when the framework asks for them. Each call first injects the
 * CastConfig, then builds notification options with four actions, a 30-second skip step, the
 * configured target activity and icons. It wraps those in media options that also reference
 * ZVideoIntentReceiver, and combines them with launch options and the receiver application id. No
 * additional session providers are supplied.
 */
package com.lanvonex.jalnenix

import a7.c_2
import a7.m_2
import android.content.Context
import jalnenix.CastComponentProvider
import cast.CastConfig
import cast.CastResources
import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions

class CastOptionsProvider : c_2 {
    /**
     * Filled only by the injection at the start of getCastOptions. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: CastConfig

    override fun getCastOptions(context: Context): CastOptions {
        //inject manually
        CastComponentProvider.getCastComponent(context).inject(this)

        val buttons = listOf("com.google.android.gms.cast.framework.action.REWIND",
            "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
            "com.google.android.gms.cast.framework.action.FORWARD",
            "com.google.android.gms.cast.framework.action.STOP_CASTING")
        val notificationOptions = NotificationOptions
            .Builder()
            .setActions(buttons, intArrayOf(1, 2, 3))
            .setSkipStepMs(30000L)
            .setTargetActivityClassName(config.targetActivityClassName)
            .n(CastResources.stopIcon)
            .g(CastResources.pauseIcon)
            .h(CastResources.playIcon)
            .c(CastResources.disconnectIcon)
            .f(CastResources.forwardIcon)
            .d(CastResources.forwardIcon)
            .e(CastResources.forwardIcon)
            .k(CastResources.rewindIcon)
            .i(CastResources.rewindIcon)
            .j(CastResources.rewindIcon)
            .m(CastResources.smallIcon)
            .build()

        val mediaOptions = CastMediaOptions
            .Builder()
            .setNotificationOptions(notificationOptions)
            .b(ZVideoIntentReceiver::class.java.name)
            .build()

        return CastOptions
            .Builder()
            .setLaunchOptions(LaunchOptions
                .Builder()
                .b(config.launchOption)
                .build())
            .setReceiverApplicationId(config.receiverApplicationId ?: "")
            .setCastMediaOptions(mediaOptions)
            .build()
    }

    /**
     * Returning null means no additional session providers are registered.
     */
    override fun getAdditionalSessionProviders(context: Context): List<m_2>? = null
}
