package pinservice

import app.account.api.AccountPinApi
import com.lanvonex.network_util.exceptions.ZapiException
import kotlin.coroutines.cancellation.CancellationException
import ui.ZapiExceptionFactory

/**
 * Sends a youth-protection PIN to the backend (`zapi/account/pin`) and tells what it answered: the
 * right PIN, or the ZAPI error (a wrong PIN with the tries left, a locked entry, no PIN set).
 */
class PinClient(
    private val accountPinApi: AccountPinApi,
    private val zapiExceptionFactory: ZapiExceptionFactory
) {
    /** Null when the backend took the PIN; else the error it answered with. */
    suspend fun submitPin(pin: String): ZapiException? {
        val response = try {
            accountPinApi.submitPin(pin)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return zapiExceptionFactory.create(e)
        }
        if (response.isSuccessful) return null
        return zapiExceptionFactory.fromErrorBody(response.code(), response.errorBody()?.string())
            ?: ZapiException(response.code(), response.message())
    }
}
