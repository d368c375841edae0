package com.lanvonex.core.pin

import pinservice.PinClient

/** What the backend said about an entered youth-protection PIN. */
sealed class PinCheckResult
object PinCorrect : PinCheckResult()
class PinWrong(val attemptsLeft: Int) : PinCheckResult()
class PinLocked(val lockedUntil: Long, val lockedTotal: Long) : PinCheckResult()
object PinNotSet : PinCheckResult()
class PinCheckFailed(val error: Throwable) : PinCheckResult()

/**
 * Checks an entered PIN with the backend and keeps the lock it reports in the store (error codes
 * as the watch calls give them: 261/262 wrong PIN with the tries left, 263 no PIN set, 264 locked).
 */
class CheckPinUseCase(
    private val pinStore: PinStore,
    private val pinClient: PinClient
) {
    /** The lock still in force, or null. */
    fun currentLock(): PinLocked? =
        if (pinStore.isLocked()) PinLocked(pinStore.lockedUntil, pinStore.lockedTotal) else null

    suspend fun check(pin: String): PinCheckResult {
        currentLock()?.let { return it }
        val error = pinClient.submitPin(pin)
        val result = when (error?.errorCode) {
            null -> PinCorrect
            261, 262 -> PinWrong(error.getParameter("pin_attempts_left").toIntOrNull() ?: 0)
            263 -> PinNotSet
            264 -> PinLocked(
                error.getParameter("pin_locked_until").toLongOrNull() ?: 0,
                error.getParameter("pin_locked_total").toLongOrNull() ?: 0
            )
            else -> PinCheckFailed(error)
        }
        when (result) {
            is PinLocked -> pinStore.lock(result.lockedUntil, result.lockedTotal)
            PinCorrect -> pinStore.unlock()
            else -> Unit
        }
        return result
    }
}
