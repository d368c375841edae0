package com.lanvonex.core.views.gt12

import com.lanvonex.core.service.response.ChannelDetailsResponseV4
import com.lanvonex.core.service.retrofit.ZapiInterface
import xl.w_2

/** The channel details call as ChannelDetailsRepository makes it: the session token first, then the channel. */
fun ZapiInterface.getChannelDetails(sessionToken: String, cid: String): w_2<ChannelDetailsResponseV4> =
    getChannelDetailsOf(cid, sessionToken)
