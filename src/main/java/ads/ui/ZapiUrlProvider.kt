/*
 * Builds the Zapi API base address as an Android Uri or an OkHttp HttpUrl. A base URL stored in
 * AppPrefs wins. Otherwise the host follows the ApiEnvironment, a tenant name taken from the
 * brand, and, by default, the appId.
 */
package ads.ui

import android.net.Uri
import app.config2.AppPrefs
import app.config2.AppSettings
import environment.ApiEnvironment
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class ZapiUrlProvider(
    private val variant: AppSettings,
    private val appPrefs: AppPrefs
) {

    val defaultZapiUrl: HttpUrl
        get() = getZapiHttpUrl(variant.getAppId())

    fun getZapiHttpUrl(appId: String): HttpUrl {
        // Converts through a string; toHttpUrl throws IllegalArgumentException for text that is
        // not a valid http(s) URL.
        return getZapiUrl(appId).toString().toHttpUrl()
    }

    val zapiUri: Uri
        get() = getZapiUrl(variant.getAppId())

    private fun getZapiUrl(appId: String): Uri {
        // The base URL setting, where one is set, comes before the environment's address.
        appPrefs.getZapiBaseUrl()?.let { return Uri.parse(it) }
        // Brands containing either of two markers map to a fixed tenant name, with the first match
        // winning; any other brand is used unchanged.
        val tenantName = if (variant.getBrand().contains("lanvonex")) {
            "lanvonex"
        } else if (variant.getBrand().contains("einsundeins")) {
            "partner"
        } else {
            variant.getBrand()
        }
        // Any environment other than QA, STAGING or SANDBOX puts the appId in the host. For
        // example, appId "7" gives the first label "zapi7".
        return when (appPrefs.getApiEnvironment()) {
            ApiEnvironment.QA -> Uri.parse(
                "https://$tenantName-qa-zapi-qa.tv.example"
            )

            ApiEnvironment.STAGING -> Uri.parse(
                "https://$tenantName-qa-zapi-staging.tv.example"
            )

            ApiEnvironment.SANDBOX -> Uri.parse("https://sandbox.tv.example/")
            else -> Uri.parse("https://zapi$appId.tv.example")
        }
    }
}
