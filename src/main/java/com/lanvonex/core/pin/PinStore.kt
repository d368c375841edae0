package com.lanvonex.core.pin

/**
 * Keeps the account's PIN lock as the backend last told it: until when the PIN entry is locked
 * and how long the lock lasts in all (ms), so that a new PIN prompt starts locked while it holds.
 */
class PinStore {
    var lockedUntil: Long = 0
        private set
    var lockedTotal: Long = 0
        private set

    fun lock(lockedUntil: Long, lockedTotal: Long) {
        this.lockedUntil = lockedUntil
        this.lockedTotal = lockedTotal
    }

    fun unlock() = lock(0, 0)

    fun isLocked(now: Long = System.currentTimeMillis()): Boolean = lockedUntil > now
}
