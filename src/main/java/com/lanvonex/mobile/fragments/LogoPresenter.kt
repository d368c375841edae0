/*
 * Picks the logo Uri shown on an attached LogoView. When the settings report a custom logo, it is
 * the provider's black-background default logo; otherwise, or if that Uri is null, it is built
 * from the resource id. Calls made before attach or after detach show nothing.
 */
package com.lanvonex.mobile.fragments

import android.net.Uri
import com.lanvonex.core.model.LogoBackColor
import app.config2.AppSettings
import images.LogoProvider
import ads.ui.UriFactory

class LogoPresenter(
    private val logoProvider: LogoProvider,
    private val uriProvider: UriFactory,
    private val variant: AppSettings
) : LogoContract {

    private var view: LogoView? = null

    override fun detach() {
        view = null
    }

    override fun attach(view: LogoView) {
        this.view = view
    }

    override fun loadLogo(resourceId: Int) {
        val playerBackUri = when {
            variant.usesCustomLogo() -> logoProvider.getLogoUri(LogoBackColor.BLACK, LogoProvider.DEFAULT_LOGO)
            else -> null
        }

        view?.showLogo(playerBackUri ?: buildLogoUri(resourceId))
    }

    private fun buildLogoUri(resourceId: Int): Uri {
        // Builds a Uri with scheme "res" and the decimal id as its path; for example, id 42 gives
        // path "42".
        return uriProvider.newUriBuilder()
            .setScheme("res")
            .setPath(resourceId.toString())
            .build()
    }
}
