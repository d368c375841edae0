/*
 * Small helpers the details factory uses to read a movie's price per VOD type, its rental order
 * state and whether it is released.
 */
package com.lanvonex.core.component.hub.vod.movie.details

import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodType

fun VodMovie.getPriceForVodType(vodType: VodType): String? {
    return termsCatalog
        ?.find { it.vodType == vodType }
        ?.terms
        ?.firstOrNull()
        ?.price
}

/**
 * A null status never counts as an ordered rental.
 */
fun VodStatus?.isOrderedTvod() = this != null && vodType == VodType.TVOD && (orderedUntilTimestamp != null)

fun VodMovie.isReleased(): Boolean = releaseDateTime?.isInPast ?: false
