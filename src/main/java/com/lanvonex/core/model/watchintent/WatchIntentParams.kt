package com.lanvonex.core.model.watchintent

import android.os.Parcelable
import com.lanvonex.core.tracking.Tracking

/** What the user asked to watch, with where the request came from. */
abstract class WatchIntentParams(open val trackingObject: Tracking.TrackingObject?) : Parcelable
