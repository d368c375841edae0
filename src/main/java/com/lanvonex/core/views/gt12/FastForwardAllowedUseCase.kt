/*
 * Decides whether fast forward is allowed: off when disabled, on when no marker check is required,
 * and otherwise the negation of whether the channel's marker info says forward seeking needs
 * markers.
 */
package com.lanvonex.core.views.gt12

import com.lanvonex.core.model.MarkerInfo
import xl.w_2

class FastForwardAllowedUseCase {

    fun isFastForwardAllowed(isFastForwardEnabled: Boolean, isMarkerCheckRequired: Boolean, markerHandlingInfo: MarkerInfo?): w_2<Boolean> {
        return when {
            !isFastForwardEnabled -> w_2.v(false)
            !isMarkerCheckRequired -> {
                w_2.v(true)
            }
            else -> ffSeekingNeedMarkers(markerHandlingInfo)
                    .w { !it }
        }
    }

    private fun ffSeekingNeedMarkers(markerHandlingInfo: MarkerInfo?): w_2<Boolean> {
        // Missing marker info counts as not needing markers, so fast forward ends up allowed.
        return if (markerHandlingInfo == null) {
            w_2.v(false)
        } else {
            w_2.v(markerHandlingInfo.forwardSeekingNeedsMarkers)
        }
    }
}
