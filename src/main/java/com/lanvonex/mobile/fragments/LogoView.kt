package com.lanvonex.mobile.fragments

import android.net.Uri

/** The view that draws the logo that [LogoContract] chooses. */
interface LogoView {

    fun showLogo(uri: Uri)
}
