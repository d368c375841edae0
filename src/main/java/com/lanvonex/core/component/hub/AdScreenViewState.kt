package com.lanvonex.core.component.hub

import android.content.res.Configuration

/**
 * The screen an ad is laid out on: the billboard format is used in landscape or at tablet width,
 * the medium rectangle otherwise.
 */
data class AdScreenViewState(
    val orientation: Int = Configuration.ORIENTATION_PORTRAIT,
    val isTabletAdWidth: Boolean = false
) {
    val showBillboard: Boolean
        get() = orientation == Configuration.ORIENTATION_LANDSCAPE || isTabletAdWidth
}
