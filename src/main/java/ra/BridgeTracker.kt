package ra

/** Reports failures of the in-app messaging bridge (the messaging backend). */
interface BridgeTracker {
    fun trackError(reason: String)
}
