/*
 * Reports that an in-app message was shown, actioned or dismissed without blocking the caller.
 * Each track method launches a coroutine that runs the matching use case with the message id and
 * passes the result to one handler, which only logs it. The use cases come from the shared
 * component, so that component must exist before this object is constructed.
 */
package com.lanvonex.in_app_messaging.manager

import com.lanvonex.in_app_messaging.data.TrackMessageResult
import com.lanvonex.in_app_messaging.manager.InAppMessagingManager.InAppMessagingSdkHolder
import com.lanvonex.in_app_messaging.usecase.TrackMessageActionUseCase
import com.lanvonex.in_app_messaging.usecase.TrackMessageDismissUseCase
import com.lanvonex.in_app_messaging.usecase.TrackMessageViewUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import qa.Logger

internal class InAppMessagingActionTrackerImpl(
    coroutineDispatcher: CoroutineDispatcher
) : InAppActionTracker {
    private val tag = InAppMessagingActionTrackerImpl::class.java.simpleName
    private val scope = CoroutineScope(coroutineDispatcher)

    /**
     * Runs before the lateinit declarations below, which does no harm because they have no
     * initializer to overwrite what inject sets.
     */
    init {
        InAppMessagingSdkHolder.sdk?.inject(this)
    }

    lateinit var trackMessageViewUseCase: TrackMessageViewUseCase
    lateinit var trackMessageActionUseCase: TrackMessageActionUseCase
    lateinit var trackMessageDismissUseCase: TrackMessageDismissUseCase

    override fun trackShown(messageId: String) {
        scope.launch {
            handleTrackingResult(trackMessageViewUseCase.execute(messageId))
        }
    }

    override fun trackActioned(messageId: String) {
        scope.launch {
            handleTrackingResult(trackMessageActionUseCase.execute(messageId))
        }
    }

    override fun trackDismissed(messageId: String) {
        scope.launch {
            handleTrackingResult(trackMessageDismissUseCase.execute(messageId))
        }
    }

    /**
     * Outcomes are only logged. Nothing is retried or returned to the caller.
     */
    private fun handleTrackingResult(result: TrackMessageResult) {
        when (result) {
            is TrackMessageResult.TrackMessageSuccess -> {
                Logger.i(tag, "Message track success: ${result.value}")
            }
            is TrackMessageResult.TrackMessageFailure -> {
                Logger.e(tag, "Error tracking message: ${result.error.message}")
            }
        }
    }
}
