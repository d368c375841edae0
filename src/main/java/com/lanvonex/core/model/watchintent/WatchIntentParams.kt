package com.lanvonex.core.model.watchintent

import android.os.Parcelable
import com.lanvonex.core.tracking.Tracking

/** What the user asked to watch, with where the request came from; the kinds are all in this package. */
sealed class WatchIntentParams(open val trackingObject: Tracking.TrackingObject?) : Parcelable {

    /** Starts without asking the user to confirm (e.g. leaving a running recording). */
    var skipConfirmation: Boolean = false

    /** Asks for a stream without DRM. */
    var enforceClearStream: Boolean = false
}
