package com.lanvonex.core.model.watchintent

/**
 * Whether watch intent params may be played now: [Successful], or the reason they may not.
 */
sealed class ValidationResult

object Successful : ValidationResult()

/** The stream needs a Wi-Fi connection and there is none. */
object WifiNeededError : ValidationResult()

/** The stream needs a faster connection than the one there is. */
object HiQNeededError : ValidationResult()

/** The channel can't be watched on this account or device. */
object ChannelUnavailableError : ValidationResult()

/** The channel offers no replay of the programme. */
object ReplayIsNotAllowed : ValidationResult()
