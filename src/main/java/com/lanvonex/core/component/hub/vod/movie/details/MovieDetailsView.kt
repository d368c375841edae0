/*
 * Declares the callbacks MovieDetailsPresenter drives. These are show and hide pairs for the
 * sections of the details screen, dialogs for order options, confirmation and order results, and
 * actions that open a trailer or start playback.
 */
package com.lanvonex.core.component.hub.vod.movie.details

import app.teaser.ContentCertificate
import com.lanvonex.core.component.hub.vod.Credits
import com.lanvonex.core.component.hub.vod.Overview
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.VodType
import com.lanvonex.core.model.programinfo.Person
import vodbutton.VodButtonState

interface MovieDetailsView {
    fun showTitle(title: String)

    fun showPortraitImage(url: String)

    fun showLandscapeImage(url: String)

    fun hideTrailer()

    fun openTrailer(trailerInfo: VodTrailerInfo)

    fun showCredits(credits: Credits)

    fun showCertificate(contentCertificate: ContentCertificate)

    fun hideCertificate()

    fun showRating(score: Float)

    fun hideRating()

    fun showPurchased()

    fun hidePurchased()

    fun showGenre(genre: String)

    fun hideGenre()

    fun showLanguage(language: String, priceHigh: Boolean)

    fun hideLanguage()

    fun showWatchlistAdded()

    fun showWatchlistRemoved()

    fun showOverview(overview: Overview)

    fun showButtonState(state: VodButtonState)

    fun showLoading()

    fun showOrderConfirmation(orderConfirmationViewState: OrderConfirmationViewState)

    /**
     * Status and term may be null; the presenter passes its cached status, which is absent before
     * the first status emission or when that emission was an empty list.
     */
    fun startPlayback(vodMovie: VodMovie, vodStatus: VodStatus?, term: Term?)

    /**
     * Has an empty default body, so implementations may ignore the people list.
     */
    fun showPeople(people: List<Person>) {
    }

    fun showDescription(description: String)

    fun showOrderOptions(orderOptionsViewState: OrderOptionsViewState, vodType: VodType)

    fun showPurchaseSuccess(title: String, term: String, cost: String)

    fun showRentalConfirmed(title: String, term: String, cost: String, duration: Int)

    fun showOrderError()

    fun showPlayable()

    fun showUserRating(rating: Float)

    fun hideUserRating()

    fun showOwnedBadge()

    fun showCopyright(copyright: String)
}
