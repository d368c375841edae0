package bridge

/** The in-app messaging bridge's failure tracker (ra.BridgeTracker) under the name that FragmentActivityModule's Java uses. */
interface BridgeTracker : ra.BridgeTracker
