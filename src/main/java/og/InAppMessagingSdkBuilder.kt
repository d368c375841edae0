/*
 * Collects the three inputs through chained setters and checks them only in build.
 */
package og

import android.content.Context
import messaging.InAppMessagingBridgeInfo
import zj.ZTracker

/** Builds the in-app messaging SDK's graph from the app's context, tracker and bridge info. */
class InAppMessagingSdkBuilder private constructor() {
    private var context: Context? = null
    private var zTracker: ZTracker? = null
    private var bridgeInfo: InAppMessagingBridgeInfo? = null

    fun setContext(context: Context) = apply { this.context = context }

    fun setZTracker(zTracker: ZTracker) = apply { this.zTracker = zTracker }

    fun setBridgeInfo(bridgeInfo: InAppMessagingBridgeInfo) = apply { this.bridgeInfo = bridgeInfo }

    /**
     * Throws IllegalStateException naming the first input not set. Only the application context is
     * kept, not the context that was passed in.
     */
    fun build(): InAppMessageComponent = InAppMessageComponent(
        checkNotNull(context) { "context not set" }.applicationContext,
        checkNotNull(zTracker) { "ZTracker not set" },
        checkNotNull(bridgeInfo) { "bridge info not set" }
    )

    companion object {
        // Lets Java call InAppMessagingSdkBuilder.builder() without going through Companion.
        @JvmStatic
        fun builder() = InAppMessagingSdkBuilder()
    }
}
