package com.lanvonex.mobile.fragments

/**
 * A screen's logo: the presenter shows the brand's logo, or the screen's own logo resource, on the
 * attached view.
 */
interface LogoContract {

    fun attach(view: LogoView)

    fun detach()

    /** Shows the brand's logo where the variant has one, else the logo resource [resourceId]. */
    fun loadLogo(resourceId: Int)
}
