package com.lanvonex.core.component.ads

import com.lanvonex.core.service.response.AdResponse

/**
 * An ad and the position in the hub's list where it is shown.
 */
data class AdTypeModel(val ad: AdResponse, val position: Int)
