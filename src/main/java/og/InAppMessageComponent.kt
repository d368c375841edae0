/*
 * Builds one Retrofit service for the messaging backend, the repositories and the time storage
 * over it, and then fills the manager, tracker and screens handed to the inject methods. All
 * shared parts are lazy, so the first inject that reaches a repository builds the client and
 * service. Each inject call creates new use cases or presenters, but it reuses the same
 * repositories, service and time storage.
 */
package og

import android.content.Context
import app.inappmessaging.settings.TopicSettingsFragment
import com.google.gson.GsonBuilder
import com.lanvonex.in_app_messaging.data.InAppMessageSettingsRepository
import com.lanvonex.in_app_messaging.data.InAppMessageTimeStorage
import com.lanvonex.in_app_messaging.data.InAppMessagingRepository
import com.lanvonex.in_app_messaging.data.model.InAppMessagesResponse
import com.lanvonex.in_app_messaging.manager.InAppMessagingActionTrackerImpl
import com.lanvonex.in_app_messaging.manager.InAppMessagingManagerImpl
import com.lanvonex.in_app_messaging.manager.TopicSubscriptionManagerImpl
import com.lanvonex.in_app_messaging.ui.fragment.InAppMessageFragment
import com.lanvonex.in_app_messaging.ui.settings.mobile.presenter.TopicsPresenter
import com.lanvonex.in_app_messaging.usecase.GetInAppMessageUseCase
import com.lanvonex.in_app_messaging.usecase.GetMessageTopicsUseCase
import com.lanvonex.in_app_messaging.usecase.ToggleTopicSubscriptionUseCase
import com.lanvonex.in_app_messaging.usecase.TrackMessageActionUseCase
import com.lanvonex.in_app_messaging.usecase.TrackMessageDismissUseCase
import com.lanvonex.in_app_messaging.usecase.TrackMessageViewUseCase
import inapp.view.InAppMessagePresenter
import kotlinx.coroutines.Dispatchers
import markdown.MarkdownProcessor
import messaging.InAppMessagingBridgeInfo
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import service.InAppMessagingService
import zj.ZTracker

/**
 * The in-app messaging SDK's graph: the messaging backend's client (at the bridge's base URL,
 * sending its token) and the repositories, use cases and presenters built on it, injected into
 * the manager, the trackers and the message and topic screens.
 */
class InAppMessageComponent internal constructor(
    private val context: Context,
    private val zTracker: ZTracker,
    bridgeInfo: InAppMessagingBridgeInfo
) {
    /**
     * Built once, on first use by either repository. A null base URL becomes an empty one, which
     * Retrofit rejects, so the bridge info must carry a base URL by then.
     */
    private val service: InAppMessagingService by lazy {
        // Every request gets the Authorization header set to Bearer plus the bridge's token, read
        // when the request is sent; header() replaces any value that is already there.
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header(TOKEN_HEADER, "Bearer ${bridgeInfo.token}").build())
            }
            .build()
        // Only the messages response goes through its own deserializer; all other types use Gson's
        // defaults.
        val gson = GsonBuilder()
            .registerTypeAdapter(InAppMessagesResponse::class.java, InAppMessagesResponse.Deserializer())
            .create()
        Retrofit.Builder()
            .baseUrl(bridgeInfo.baseUrl.orEmpty())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(InAppMessagingService::class.java)
    }
    /**
     * Both repositories share the one lazily built service.
     */
    private val messagingRepository by lazy { InAppMessagingRepository(service) }
    private val settingsRepository by lazy { InAppMessageSettingsRepository(service) }
    /**
     * Kept on the context given at construction, which the builder turns into the application
     * context.
     */
    private val timeStorage by lazy { InAppMessageTimeStorage(context) }

    /**
     * Visible in this module only. Each call gives the manager a new use case over the shared
     * repository.
     */
    internal fun inject(manager: InAppMessagingManagerImpl) {
        manager.getInAppMessageUseCase = GetInAppMessageUseCase(messagingRepository)
        manager.inAppMessagingPrefs = timeStorage
    }

    /**
     * All three tracking use cases post through the same messaging repository.
     */
    internal fun inject(tracker: InAppMessagingActionTrackerImpl) {
        tracker.trackMessageViewUseCase = TrackMessageViewUseCase(messagingRepository)
        tracker.trackMessageActionUseCase = TrackMessageActionUseCase(messagingRepository)
        tracker.trackMessageDismissUseCase = TrackMessageDismissUseCase(messagingRepository)
    }

    fun inject(manager: TopicSubscriptionManagerImpl) {
        manager.getMessageTopicsUseCase = GetMessageTopicsUseCase(settingsRepository)
        manager.toggleTopicSubscriptionUseCase = ToggleTopicSubscriptionUseCase(settingsRepository)
    }

    /**
     * Each fragment gets a fresh presenter with its own tracker on the IO dispatcher, but the
     * shared time storage.
     */
    fun inject(fragment: InAppMessageFragment) {
        fragment.presenter = InAppMessagePresenter(
            MarkdownProcessor(), InAppMessagingActionTrackerImpl(Dispatchers.IO), zTracker, timeStorage
        )
    }

    /**
     * Each fragment gets a fresh subscription manager.
     */
    fun inject(fragment: TopicSettingsFragment) {
        fragment.presenter = TopicsPresenter(TopicSubscriptionManagerImpl())
    }

    private companion object {
        const val TOKEN_HEADER = "Authorization"
    }
}
