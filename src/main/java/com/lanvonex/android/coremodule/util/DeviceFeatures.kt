/*
 * Answers device capability checks from Play services availability and the configuration's
 * smallest screen width.
 */
package com.lanvonex.android.coremodule.util

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * What the device offers: Google Play services, and a tablet-sized screen.
 */
class DeviceFeatures(
    private val context: Context,
    private val googleApiAvailability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
) {
    /**
     * True only for SUCCESS; any other result counts as absent.
     */
    fun hasGooglePlayServices(): Boolean =
        googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /**
     * The smallest width stays the same when the device is rotated.
     */
    fun isTablet(): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
