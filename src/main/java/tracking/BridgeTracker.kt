package tracking

/** The in-app messaging bridge's tracker, under the name the bridge tracker implements. */
typealias BridgeTracker = bridge.BridgeTracker
