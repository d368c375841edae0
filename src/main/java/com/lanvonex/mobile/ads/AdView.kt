/*
 * Receives a loaded ad response from AdPresenter for display.
 */
package com.lanvonex.mobile.ads

import com.lanvonex.core.service.response.AdResponse

interface AdView {
    fun showAd(adResponse: AdResponse)
}
