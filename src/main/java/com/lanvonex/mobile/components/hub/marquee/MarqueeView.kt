/*
 * Contract a marquee presenter drives: supply teasers and move to a page.
 */
package com.lanvonex.mobile.components.hub.marquee

import app.teaser.Teaser2

interface MarqueeView {
    fun showTeasers(teasers: List<Teaser2>)
    fun setCurrentPage(index: Int, smoothScroll: Boolean)
}
