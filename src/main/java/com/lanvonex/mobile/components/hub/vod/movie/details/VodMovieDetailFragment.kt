/*
 * Shows the details of one VOD movie, sends every button tap to MovieDetailsPresenter, and offers
 * show and hide methods that the presenter calls to fill the screen. newInstance stores the movie
 * as a Parcelable argument. onCreate hands it to the presenter, onViewCreated attaches the
 * presenter once the pager adapter exists, and onDestroyView clears it again. Ordering runs
 * through two dialogs, and the fragment is the listener for both: onOptionPicked asks the
 * presenter for a confirmation, and onOptionSelected places the order. Playback and trailers leave
 * this screen through the WatchIntentListener taken from the host context in onAttach.
 */
package com.lanvonex.mobile.components.hub.vod.movie.details

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.tabs.TabLayout
import com.sak.player.R
import com.lanvonex.android.common_ui.CustomViewPager
import com.lanvonex.core.component.hub.vod.Credits
import com.lanvonex.core.component.hub.vod.Overview
import com.lanvonex.core.component.hub.vod.movie.details.MovieDetailsPresenter
import com.lanvonex.core.component.hub.vod.movie.details.MovieDetailsView
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.VodType
import com.lanvonex.core.model.watchintent.VodMovieWatchIntentParams
import com.lanvonex.core.model.watchintent.VodTrailerWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.fragments.OverlayFragment
import compat.ColorStateListResolver
import ads.ui.DialogHelper
import app.injection.ColorResources
import focus.VodButtonState
import injection.FragmentComponent
import pager.MovieDetailPagerAdapter
import app.teaser.ContentCertificate
import app.teaser.ContentCertificate.BadgeType
import toast.ToastProvider
import app.config2.ViewIds
import app.vod.order.VodOrderConfirmationDialog
import app.vod.order.VodOrderOptionsDialog

class VodMovieDetailFragment :
    OverlayFragment(),
    MovieDetailsView,
    VodOrderOptionsDialog.OrderOptionListener,
    VodOrderConfirmationDialog.OrderConfirmationListener {

    /**
     * Filled by injectComponent through fragmentComponent.inject, and it must be set before
     * onCreate, which writes the movie into it.
     */
    lateinit var vodMovieDetailPresenter: MovieDetailsPresenter
    lateinit var alertDialogProvider: DialogHelper
    lateinit var toastProvider: ToastProvider

    /**
     * Kept so that showCredits and showOverview can push data into the pager; it stays null until
     * setupViewPager runs, and their safe calls then drop the data.
     */
    private var pagerAdapter: MovieDetailPagerAdapter? = null
    /**
     * Resolved on the first upcoming certificate and used only as the left and right padding of
     * that label.
     */
    private val teaserPadding by lazy { resources.getDimensionPixelSize(R.dimen.vod_teaser_padding) }
    /**
     * Set in onAttach and cleared in onDetach, so a playback or trailer request made while
     * detached is dropped by the safe call.
     */
    private var watchIntentListener: WatchIntentListener? = null

    override fun getTrackingObject(): Tracking.TrackingObject {
        return Tracking.Screen.VodMovie
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_vod_movie_detail
    }

    override fun getTitleResId(): Int {
        return R.string.tvod
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the argument is missing, the presenter's vodMovie is left as it was.
        arguments?.getParcelable<VodMovie>(ARG_VOD_MOVIE)?.let {
            vodMovieDetailPresenter.vodMovie = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // FOCUS_BEFORE_DESCENDANTS lets the scroll view take focus ahead of its children, and
        // isFocusableInTouchMode lets that happen in touch mode too.
        requireView().findViewById<ScrollView>(ViewIds.detailScrollView).run {
            isFocusableInTouchMode = true
            descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        }
        // Must run before attachView: if the presenter pushes credits or an overview while
        // attaching, a null pagerAdapter would silently lose them.
        setupViewPager()
        vodMovieDetailPresenter.attachView(this)
        requireView().findViewById<TextView>(ViewIds.refreshButton).setOnClickListener { vodMovieDetailPresenter.onRefresh() }
        requireView().findViewById<TextView>(ViewIds.playButton).setOnClickListener { vodMovieDetailPresenter.onPlayClicked() }
        requireView().findViewById<TextView>(ViewIds.trailerButton).setOnClickListener { vodMovieDetailPresenter.onTrailerClicked() }
        requireView().findViewById<Button>(ViewIds.buyButton).setOnClickListener { vodMovieDetailPresenter.onBuyClicked() }
        requireView().findViewById<Button>(ViewIds.rentButton).setOnClickListener { vodMovieDetailPresenter.onRentClicked() }
        // The watch button calls play() directly, while the play button goes through
        // onPlayClicked.
        requireView().findViewById<TextView>(ViewIds.watchButton).setOnClickListener { vodMovieDetailPresenter.play() }
        requireView().findViewById<TextView>(ViewIds.watchlistButton).setOnClickListener { vodMovieDetailPresenter.toggleWatchlist() }
    }

    private fun setupViewPager() {
        // requireNotNull throws IllegalArgumentException if the fragment has no context.
        val adapter = MovieDetailPagerAdapter(requireNotNull(context)).also {
            pagerAdapter = it
        }
        requireView().findViewById<CustomViewPager>(ViewIds.detailViewPager).adapter = adapter
    }

    override fun showTitle(title: String) {
        requireView().findViewById<TextView>(ViewIds.titleText).text = title
    }

    override fun showDescription(brandLogo: String) {
        requireView().findViewById<SimpleDraweeView>(ViewIds.brandLogo).setImageURI(brandLogo)
    }

    override fun showPlayable() {
        alertDialogProvider.showMessage(R.string.no_operator_billing_warning)
    }

    override fun showLoading() {
        showLoadingIndicator()
    }

    /**
     * Puts the price text on the rent button and reveals its label; hideGenre hides the same two
     * views.
     */
    override fun showGenre(rentFromPrice: String) {
        requireView().findViewById<Button>(ViewIds.rentButton).run {
            text = rentFromPrice
            visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(ViewIds.rentLabel).visibility = View.VISIBLE
    }

    override fun hideGenre() {
        requireView().findViewById<Button>(ViewIds.rentButton).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.rentLabel).visibility = View.GONE
    }

    /**
     * When buy is disabled, the button still gets its price, stays visible and keeps its click
     * listener; only its text color and background change. The color step is skipped if there is
     * no context.
     */
    override fun showLanguage(buyFromPrice: String, isBuyEnabled: Boolean) {
        requireView().findViewById<Button>(ViewIds.buyButton).apply {
            text = buyFromPrice
            if (!isBuyEnabled) {
                this@VodMovieDetailFragment.context?.let {
                    setTextColor(ColorStateListResolver.getColorStateList(it, R.color.mobile_button_text_color_secondary))
                }
                setBackgroundResource(R.drawable.button_s100_background)
            }
            visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(ViewIds.buyLabel).visibility = View.VISIBLE
    }

    override fun hideLanguage() {
        requireView().findViewById<Button>(ViewIds.buyButton).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.buyLabel).visibility = View.GONE
    }

    /**
     * Both branches set color, typeface, background and padding, so a label styled as upcoming by
     * an earlier call is fully restyled when the next certificate is not upcoming.
     */
    override fun showCertificate(extraInfo: ContentCertificate) {
        requireView().findViewById<TextView>(ViewIds.extraInfoText).run {
            text = extraInfo.text
            if (extraInfo.isUpcoming) {
                setTextColor(ColorResources.getColor(context, R.color.nuance20))
                // Keeps the current font family and adds bold; the else branch rebuilds that
                // family with normal weight to undo it.
                setTypeface(typeface, Typeface.BOLD)
                setBackgroundResource(R.drawable.upcoming_content_background)
                setPadding(teaserPadding, 0, teaserPadding, 0)
            } else {
                setTextColor(ColorResources.getColor(context, R.color.nuance80))
                setTypeface(Typeface.create(typeface, Typeface.NORMAL))
                setBackgroundResource(0)
                setPadding(0, 0, 0, 0)
            }
            visibility = View.VISIBLE
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.extraInfoBadge).run {
            val badgeType = extraInfo.badgeType
            // A null badge type hides the badge. Otherwise the exhaustive when sets a tint and
            // returns the text for each of the three types; INFO and ALERT share the same string
            // and differ only in tint.
            if (badgeType != null) {
                setText(
                    when (badgeType) {
                        BadgeType.PURCHASED -> {
                            setSupportBackgroundTintList(ColorStateListResolver.getColorStateList(context, R.color.b100))
                            R.string.ic_z_success
                        }
                        BadgeType.INFO -> {
                            setSupportBackgroundTintList(ColorStateListResolver.getColorStateList(context, R.color.nuance80))
                            R.string.ic_z_info
                        }
                        BadgeType.ALERT -> {
                            setSupportBackgroundTintList(ColorStateListResolver.getColorStateList(context, R.color.s300))
                            R.string.ic_z_info
                        }
                    }
                )
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun hideCertificate() {
        requireView().findViewById<TextView>(ViewIds.extraInfoText).visibility = View.GONE
        requireView().findViewById<AppCompatTextView>(ViewIds.extraInfoBadge).visibility = View.GONE
    }

    override fun showOwnedBadge() {
        requireView().findViewById<TextView>(ViewIds.playButton).visibility = View.VISIBLE
    }

    /**
     * Focus state is not used on this screen.
     */
    override fun showButtonState(lastFocus: VodButtonState) = Unit

    override fun showPurchased() {
        requireView().findViewById<TextView>(ViewIds.watchButton).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.watchLabel).visibility = View.VISIBLE
    }

    override fun hidePurchased() {
        requireView().findViewById<TextView>(ViewIds.watchButton).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.watchLabel).visibility = View.GONE
    }

    override fun showWatchlistAdded() {
        requireView().findViewById<TextView>(ViewIds.watchlistButton).setText(R.string.ic_z_bookmark_remove)
        requireView().findViewById<TextView>(ViewIds.watchlistLabel).text =
            getString(R.string.remove_bookmark)
    }

    override fun showWatchlistRemoved() {
        requireView().findViewById<TextView>(ViewIds.watchlistButton).setText(R.string.ic_z_bookmark)
        requireView().findViewById<TextView>(ViewIds.watchlistLabel).text =
            getString(R.string.bookmark)
    }

    override fun showRating(rating: Float) {
        requireView().findViewById<ProgressBar>(ViewIds.progressBar).run {
            // Scales the rating by the bar's max and truncates the result; for example, 0.756 with
            // a max of 100 gives a progress of 75.
            progress = (rating * max).toInt()
            visibility = View.VISIBLE
        }
    }

    override fun hideRating() {
        requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
    }

    override fun showUserRating(rating: Float) {
        requireView().findViewById<RatingBar>(ViewIds.ratingBar).run {
            // Unlike the progress bar, the RatingBar takes the value unscaled.
            setRating(rating)
            visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(ViewIds.ratingLabel).visibility = View.VISIBLE
    }

    override fun hideUserRating() {
        requireView().findViewById<RatingBar>(ViewIds.ratingBar).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.ratingLabel).visibility = View.GONE
    }

    override fun injectComponent(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun showCredits(credits: Credits) {
        // Both showCredits and showOverview link the tabs to the pager, so it works whichever of
        // them the presenter calls first.
        requireView().findViewById<TabLayout>(ViewIds.detailTabs)
            .setupWithViewPager(requireView().findViewById<CustomViewPager>(ViewIds.detailViewPager))
        pagerAdapter?.setCredits(credits)
    }

    override fun showOverview(overview: Overview) {
        requireView().findViewById<TabLayout>(ViewIds.detailTabs)
            .setupWithViewPager(requireView().findViewById<CustomViewPager>(ViewIds.detailViewPager))
        pagerAdapter?.setOverview(overview)
    }

    override fun showLandscapeImage(imageUrl: String) {
        requireView().findViewById<SimpleDraweeView>(ViewIds.landscapeImage).run {
            setImageURI(imageUrl)
            visibility = View.VISIBLE
        }
        requireView().findViewById<View>(ViewIds.landscapeOverlay).visibility = View.VISIBLE
    }

    override fun showPortraitImage(imageUrl: String) {
        requireView().findViewById<SimpleDraweeView>(ViewIds.posterImage).run {
            setImageURI(imageUrl)
            visibility = View.VISIBLE
        }
        requireView().findViewById<SimpleDraweeView>(ViewIds.posterBlurContainer).run {
            // Loads a blurred copy of the same poster URL into the background container behind the
            // sharp poster.
            ColorResources.loadBlurredImage(this, imageUrl, 30)
        }
        requireView().findViewById<View>(ViewIds.posterOverlay).visibility = View.VISIBLE
    }

    override fun showCopyright(brandStatement: String) {
        requireView().findViewById<TextView>(ViewIds.brandStatement).run {
            visibility = View.VISIBLE
            text = brandStatement
        }
    }

    override fun hideTrailer() {
        requireView().findViewById<TextView>(ViewIds.trailerButton).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.trailerLabel).visibility = View.GONE
    }

    override fun openTrailer(vodTrailerInfo: VodTrailerInfo) {
        // Trailer playback is handed to the host with a fixed tracking object and index.
        watchIntentListener?.onWatchIntent(
            VodTrailerWatchIntentParams(
                vodTrailerInfo,
                Tracking.TrackingObject(""),
                -1
            )
        )
        requireView().findViewById<Button>(ViewIds.buyButton).setOnClickListener { vodMovieDetailPresenter.onBuyClicked() }
        requireView().findViewById<Button>(ViewIds.rentButton).setOnClickListener { vodMovieDetailPresenter.onRentClicked() }
    }

    override fun onOptionSelected(orderOptionViewState: OrderOptionViewState) {
        vodMovieDetailPresenter.orderOption(orderOptionViewState)
    }

    override fun showOrderError() {
        // The positive action dismisses the dialog and retries the pending order; the cancel
        // action only dismisses it through onCancelDialog.
        alertDialogProvider.showPurchaseFailedDialog({
            dialog, _ ->
            dialog.dismiss()
            vodMovieDetailPresenter.retryPendingOrder()
        }, this::onCancelDialog)
    }

    override fun showOrderOptions(orderOptionsViewStates: OrderOptionsViewState, vodType: VodType) {
        // The listener is set before show, and the dialog is added to parentFragmentManager under
        // its TAG.
        VodOrderOptionsDialog.newInstance(orderOptionsViewStates.orderOptions, vodType).also {
            it.setListener(this)
            it.show(parentFragmentManager, VodOrderOptionsDialog.TAG)
        }
    }

    override fun onOptionPicked(orderOptionViewState: OrderOptionViewState) {
        vodMovieDetailPresenter.presentOrderConfirmation(orderOptionViewState)
    }

    /**
     * Builds the success text from the format resource; availableHours is passed as an Int format
     * argument.
     */
    override fun showRentalConfirmed(title: String, quality: String, price: String, availableHours: Int) {
        val message = getString(
            R.string.vod_rental_success_message,
            title,
            quality,
            price,
            availableHours
        )
        showToast(message)
    }

    override fun showPurchaseSuccess(title: String, quality: String, price: String) {
        val message = getString(
            R.string.vod_purchase_success_message,
            title,
            quality,
            price
        )
        showToast(message)
    }

    override fun showOrderConfirmation(orderConfirmationViewState: OrderConfirmationViewState) {
        VodOrderConfirmationDialog.newInstance(orderConfirmationViewState).also {
            it.setListener(this)
            it.show(parentFragmentManager, VodOrderConfirmationDialog.TAG)
        }
    }

    /**
     * A null status or term is forwarded unchanged to the watch intent.
     */
    override fun startPlayback(vodMovie: VodMovie, status: VodStatus?, term: Term?) {
        watchIntentListener?.onWatchIntent(
            VodMovieWatchIntentParams(
                vodMovie,
                status,
                term,
                Tracking.TrackingObject(""),
                -1
            )
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The unchecked cast throws ClassCastException if the host does not implement
        // WatchIntentListener.
        watchIntentListener = context as WatchIntentListener
    }

    override fun onDetach() {
        super.onDetach()
        watchIntentListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so the presenter is linked only while this view
        // hierarchy exists.
        vodMovieDetailPresenter.clearView()
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    /**
     * Host-side receiver of playback and trailer requests; the host context must implement it.
     */
    interface WatchIntentListener {
        fun onWatchIntent(params: WatchIntentParams)
    }

    private fun showToast(text: String) {
        toastProvider.show(text, Toast.LENGTH_LONG)
    }

    /**
     * Its signature fits a DialogInterface click listener, so it can be passed as a method
     * reference for the cancel action.
     */
    private fun onCancelDialog(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    companion object {
        private const val ARG_VOD_MOVIE = "VOD_MOVIE"

        /**
         * The only shown way to supply the movie: it goes into the arguments Bundle, which
         * onCreate reads.
         */
        fun newInstance(vodMovie: VodMovie): VodMovieDetailFragment {
            val fragment = VodMovieDetailFragment()
            val args = Bundle()
            args.putParcelable(ARG_VOD_MOVIE, vodMovie)
            fragment.arguments = args
            return fragment
        }
    }
}
