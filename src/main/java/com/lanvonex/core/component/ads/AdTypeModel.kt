package com.lanvonex.core.component.ads

import com.lanvonex.core.service.response.AdResponse

/**
 * An ad answer with the hub position it is shown at.
 */
data class AdTypeModel(val ad: AdResponse, val position: Int)
