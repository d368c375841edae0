package app.injection

import android.content.Context
import app.config2.AppPrefs
import com.lanvonex.core.service.retrofit.ZapiClient
import tracking2.TrackingDispatcher

/**
 * The app graph's playable (ApplicationComponent.playable()), as app.injection's ApiClientFactory
 * makes it from the ZAPI client, the app's preferences, the tracking dispatcher and the context; no
 * caller uses a member of it yet.
 */
class Playable(
    private val api: ZapiClient,
    private val cache: AppPrefs,
    private val client: TrackingDispatcher,
    private val context: Context
)
