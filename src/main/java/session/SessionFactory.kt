package session

import android.content.Context
import okhttp3.OkHttpClient
import zapi.ZapiBaseUrl

/**
 * Factory class responsible for creating session provider instances
 *
 * This factory provides a centralized way to create SessionManager instances
 * with the required dependencies
 */
object SessionFactory {
    /**
     * Lets Java callers write SessionFactory.create(...) directly, without going through INSTANCE.
     */
    @JvmStatic
    fun create(
        context: Context,
        config: FeatureFlag,
        zapiBaseUrl: ZapiBaseUrl,
        okHttpClient: OkHttpClient
    ): SessionManager {
        // Delegates to the interface's companion, so both entry points build the same
        // implementation.
        return SessionManager.Factory.create(context, config, zapiBaseUrl, okHttpClient)
    }
}
