/*
 * Maps Google sign-in outcomes onto the shared SSO result types. A successful string becomes a
 * ZAuthSsoResult, and an exception becomes an SsoError whose reason code is picked from the
 * exception's type.
 */
package app.sso.google

import com.google.android.gms.auth.GoogleAuthException
import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.android.gms.common.api.ApiException
import ssoprovider.ResponseMapper
import ssoresult.SsoError
import ssoresult.SsoResult
import ssoresult.ZAuthSsoResult
import java.io.IOException

class GoogleSsoResultMapper : ResponseMapper<String, Exception> {
    override fun toSuccess(result: String): SsoResult {
        return ZAuthSsoResult(result)
    }

    override fun toError(error: Exception?): SsoError {
        return if (error != null) {
            // The first matching branch wins, so the UserRecoverableAuthException check must stay
            // above the GoogleAuthException check to keep its own code. An ApiException with
            // status code 7 gives the reason GOOGLE_SIGN_IN_STATUS_CODE_7.
            val reason = when (error) {
                is IOException -> "GOOGLE_IO_EXCEPTION"
                is UserRecoverableAuthException -> "GOOGLE_USER_RECOVERABLE_EXCEPTION"
                is GoogleAuthException -> "GOOGLE_AUTH_EXCEPTION"
                is ApiException -> "GOOGLE_SIGN_IN_STATUS_CODE_" + error.statusCode
                else -> "GOOGLE_GENERIC_AUTH_ERROR"
            }
            SsoError(error.message, reason, error)
        } else {
            // A null error still yields an SsoError, with a fixed message, the generic reason and
            // no cause.
            SsoError("Generic Error", "GOOGLE_GENERIC_AUTH_ERROR")
        }
    }
}
