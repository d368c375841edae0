package com.lanvonex.core.component.ads

import com.lanvonex.core.service.response.AdResponse

/**
 * The ads loaded for one device type.
 */
data class AdModel(val first: AdResponse)
