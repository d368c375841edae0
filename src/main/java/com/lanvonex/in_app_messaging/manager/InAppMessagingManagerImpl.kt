/*
 * Fetches in-app messages for the configured action types and passes them to a listener only when
 * the cached copy is too old or invalid. start stores the listener, builds the shared component
 * and injects this object's use case and time storage, so it must run before loadInAppMessages.
 * Failures go to the bridge tracker, and destroy cancels pending loads and clears the shared
 * component.
 */
package com.lanvonex.in_app_messaging.manager

import android.content.Context
import com.lanvonex.in_app_messaging.data.ActionTypeProvider
import com.lanvonex.in_app_messaging.data.GetMessagesResult
import com.lanvonex.in_app_messaging.data.InAppMessageConfig
import com.lanvonex.in_app_messaging.data.InAppMessageTimeStorage
import com.lanvonex.in_app_messaging.data.model.InAppMessagesResponse
import com.lanvonex.in_app_messaging.manager.InAppMessagingManager.InAppMessagingSdkHolder
import com.lanvonex.in_app_messaging.usecase.GetInAppMessageUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import messaging.InAppMessagingBridgeInfo
import pg.InAppMessageLoadedListener
import ra.BridgeTracker
import zj.ZTracker
import java.util.concurrent.TimeUnit

internal class InAppMessagingManagerImpl(
    private val context: Context,
    private val actionTypeProvider: ActionTypeProvider,
    private val zTracker: ZTracker,
    private val inAppMessageConfig: InAppMessageConfig,
    private val bridgeTracker: BridgeTracker,
    coroutineDispatcher: CoroutineDispatcher
) : InAppMessagingManager {
    private val scope = CoroutineScope(coroutineDispatcher)

    lateinit var getInAppMessageUseCase: GetInAppMessageUseCase
    lateinit var inAppMessagingPrefs: InAppMessageTimeStorage
    private var messageLoadedListener: InAppMessageLoadedListener? = null

    /**
     * Only reads the stored time and never updates it. With cacheDurationMinutes 30, a time 10
     * minutes old gives 10 < 30 and returns response.isInvalid, while a time 45 minutes old, or a
     * stored 0, returns true. toMinutes truncates, so 29.9 minutes counts as 29.
     */
    private fun shouldRefresh(response: InAppMessagesResponse): Boolean {
        val lastInAppMessageTime = inAppMessagingPrefs.getLastInAppMessageTime()

        return when {
            lastInAppMessageTime == 0L -> true
            TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - lastInAppMessageTime) < inAppMessageConfig.cacheDurationMinutes -> response.isInvalid
            else -> true
        }
    }

    override fun start(
        inAppMessagingBridgeInfo: InAppMessagingBridgeInfo,
        onInAppMessageLoadedListener: InAppMessageLoadedListener
    ) {
        this.messageLoadedListener = onInAppMessageLoadedListener
        InAppMessagingSdkHolder.initialize(context, inAppMessagingBridgeInfo, zTracker)
        InAppMessagingSdkHolder.sdk?.inject(this)
    }

    override fun loadInAppMessages() {
        scope.launch {
            when (val result = getInAppMessageUseCase.execute(actionTypeProvider.getActionTypes())) {
                is GetMessagesResult.GetMessagesSuccess -> {
                    if (shouldRefresh(result.value)) {
                        messageLoadedListener?.onMessagesLoaded(result.value)
                    }
                }
                is GetMessagesResult.GetMessagesFailure -> {
                    // A failure whose error has a null message is not reported.
                    result.error.message?.let {
                        bridgeTracker.trackError(reason = it)
                    }
                }
            }
        }
    }

    /**
     * cancelChildren stops running loads but leaves the scope usable. Clearing sdk also affects
     * every class that injects from the holder afterward, until start builds a new component.
     */
    override fun destroy() {
        scope.coroutineContext.cancelChildren()
        messageLoadedListener = null
        InAppMessagingSdkHolder.sdk = null
    }
}
