package deeplink

import app.callback.StringResultCallback
import com.lanvonex.core.service.retrofit.ZapiClient

/** Receives a deep link's string result, for the ZAPI client's session. */
class DeeplinkCallback(private val zapiClient: ZapiClient) : StringResultCallback {

    /** The last result delivered; null before any. */
    @Volatile
    var lastResult: String? = null
        private set

    override fun onResult(result: String) {
        lastResult = result
    }
}
