/*
 * Each create call builds a fresh MarqueePresenter sharing the single injected teaser-loading use
 * case.
 */
package com.lanvonex.mobile.components.hub.marquee.presenter

import usecase.LoadMarqueeTeaserViewStateUseCase

class MarqueePresenterFactory(private val loadMarqueeTeaserViewStateUseCase: LoadMarqueeTeaserViewStateUseCase) {

    fun create(): MarqueePresenter {
        return MarqueePresenter(loadMarqueeTeaserViewStateUseCase)
    }
}
