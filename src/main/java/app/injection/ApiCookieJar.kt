package app.injection

import ads.ui.ZapiUrlProvider
import com.franmontiel.persistentcookiejar.PersistentCookieJar

/**
 * The backend's cookies (the network stack's persistent jar) for the ZAPI address, as
 * CookieJarFactory makes them; no caller uses a member of it yet.
 */
class ApiCookieJar(
    private val cookieJar: PersistentCookieJar,
    private val config: ZapiUrlProvider
)
