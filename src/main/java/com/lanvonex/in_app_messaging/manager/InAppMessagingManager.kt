/*
 * Declares the start, load and destroy lifecycle for in-app messaging and holds the single
 * process-wide component that other classes inject themselves from.
 */
package com.lanvonex.in_app_messaging.manager

import android.content.Context
import messaging.InAppMessagingBridgeInfo
import og.InAppMessageComponent
import og.InAppMessagingSdkBuilder
import pg.InAppMessageLoadedListener
import zj.ZTracker

interface InAppMessagingManager {

    fun start(
        inAppMessagingBridgeInfo: InAppMessagingBridgeInfo,
        onInAppMessageLoadedListener: InAppMessageLoadedListener
    )
    fun loadInAppMessages()
    fun destroy()

    companion object InAppMessagingSdkHolder {
        internal var sdk: InAppMessageComponent? = null
        // Builds a new component on every call and replaces any earlier one, so objects injected
        // before this call keep the use cases they already received.
        fun initialize(
            context: Context,
            inAppMessagingBridgeInfo: InAppMessagingBridgeInfo,
            zTracker: ZTracker
        ) {
            sdk = InAppMessagingSdkBuilder.builder()
                .setContext(context)
                .setZTracker(zTracker)
                .setBridgeInfo(inAppMessagingBridgeInfo)
                .build()
        }
    }
}
