package com.lanvonex.core.tracking.bridge

/** Told when the in-app messaging bridge is switched off; the bridge tracker holds one. */
class BridgeOffStateListener
