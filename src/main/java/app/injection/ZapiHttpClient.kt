package app.injection

import ads.ui.ZapiUrlProvider
import app.config2.AppPrefs
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import okhttp3.x_2

/**
 * The ZAPI's HTTP client (cookie jar, OkHttp client, ZAPI address, settings), as HttpClientFactory
 * makes it; no caller uses a member of it yet.
 */
class ZapiHttpClient(
    private val cookieJar: PersistentCookieJar,
    private val okHttpClient: x_2,
    private val config: ZapiUrlProvider,
    private val settings: AppPrefs
)
