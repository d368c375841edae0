package com.lanvonex.core.service.response

import com.lanvonex.core.model.MarkerInfo

/**
 * A channel's details as the ads of its replays and recordings need them: whether the channel
 * runs the GT12 ad rules, and how its ad markers are handled (null when it sends none).
 */
class ChannelDetailsResponseV4(
    val isGt12BV: Boolean,
    val markerHandlingInfo: MarkerInfo?
)
