package ssoprovider

import ssomodel.SsoError
import ssomodel.SsoResult

/**
 * Turns a provider's raw answer into an SsoResult, and its failure into an SsoError.
 */
interface ResponseMapper<T, E> {
    fun toSuccess(result: T): SsoResult

    fun toError(error: E?): SsoError

    fun map(result: T): SsoResult = toSuccess(result)

    fun mapError(error: E?): SsoError = toError(error)
}
