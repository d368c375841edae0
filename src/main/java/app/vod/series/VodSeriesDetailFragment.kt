/*
 * A fragment that shows the detail screen of a VOD series: poster, rating, title, a tabbed season
 * pager, an overview/credits pager, and buy, watch, bookmark and trailer controls. It is the
 * passive view of VodSeriesDetailsPresenter. The presenter drives the screen through the show/hide
 * methods, and the fragment sends clicks, season page changes and order-dialog choices back to it.
 * Dependencies come from a VodComponent built on the hosting BaseActivity's component. The host
 * must implement Listener, which receives playback intents, series selection, title changes and a
 * readiness signal. onCreate asks for the series before the view exists, and onViewCreated builds
 * both adapters before attaching the view.
 */
package app.vod.series

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager

import app.vod.order.VodOrderOptionsDialog
import app.vod.order.VodOrderConfirmationDialog
import app.vod.details.VodDetailsAdapter
import app.vod.seasons.SeasonsPagerAdapter
import app.vod.seasons.TrackingEventFactory
import app.config2.BaseActivity
import app.config2.ViewIds
import app.vod.VodComponent
import ads.ui.DialogHelper
import app.toast.ToastProvider
import app.di.FragmentComponent

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.sak.player.R
import com.lanvonex.android.common_ui.CustomViewPager
import com.lanvonex.core.component.hub.vod.Credits
import com.lanvonex.core.component.hub.vod.Overview
import com.lanvonex.core.component.hub.vod.orderflow.OrderConfirmationViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionViewState
import com.lanvonex.core.component.hub.vod.orderflow.OrderOptionsViewState
import com.lanvonex.core.component.hub.vod.series.details.VodSeasonViewState
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsViewState
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsPresenter
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsView
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.model.VodTrailerInfo
import com.lanvonex.core.model.VodType
import com.lanvonex.core.model.watchintent.VodTrailerWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.fragments.BaseFragment
import com.lanvonex.mobile.fragments.TitleListener
import com.lanvonex.mobile.models.DrawerItem

import javax.inject.Inject

class VodSeriesDetailFragment : BaseFragment(), VodSeriesDetailsView, ViewPager.OnPageChangeListener,
        TrackingEventFactory.Listener, VodOrderOptionsDialog.OrderOptionListener, VodOrderConfirmationDialog.OrderConfirmationListener {

    /**
     * Set by injectPresenter inside injectDependencies; being lateinit, any access before that
     * injection throws instead of returning null.
     */
    @Inject
    lateinit var presenter: VodSeriesDetailsPresenter

    /**
     * Shows the billing warning and the purchase-failed retry dialog.
     */
    @Inject
    lateinit var alertDialogProvider: DialogHelper

    /**
     * Used only for the long toast confirming a successful purchase.
     */
    @Inject
    lateinit var toastProvider: ToastProvider

    /**
     * Recreated on every onViewCreated; while null, setOverview and setCredits calls are skipped
     * through the safe calls.
     */
    private var detailsAdapter: VodDetailsAdapter? = null
    /**
     * Holds the season list and selected episode id that onPageSelected reads back when the user
     * swipes between seasons.
     */
    private var seasonsAdapter: SeasonsPagerAdapter? = null

    /**
     * Non-null only between onAttach and onDetach; every call goes through ?. so host callbacks
     * arriving after detach are dropped.
     */
    private var listener: Listener? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_vod_series_detail
    }

    override fun getMenuResId(): Int {
        return -1
    }

    override val drawerItem: DrawerItem get() {
        return DrawerItem.NONE
    }

    override fun isShowingBottomNavigation(): Boolean {
        return true
    }

    /**
     * Left empty because injection goes through injectDependencies and the VodComponent instead of
     * the shared fragment component.
     */
    override fun injectFragmentComponent(fragmentComponent: FragmentComponent) {
        // do nothing
    }

    /**
     * The safe cast means that with a missing or non-BaseActivity host nothing is injected and the
     * lateinit fields stay unset.
     */
    override fun injectDependencies() {
        (activity as? BaseActivity)?.run {
            VodComponent.builder()
                    .setDependencies(this.activityComponent)
                    .build()
                    .injectPresenter(this@VodSeriesDetailFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments or the series key this is null and loadSeries is never called.
        val series = arguments?.getParcelable<VodSeries>(VodSeriesConstants.ARG_VOD_SERIES)

        series?.let { presenter.loadSeries(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hard cast: a host that does not implement Listener makes attach fail with
        // ClassCastException.
        listener = context as Listener
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only notifies the presenter; the portrait flag is sent separately in onViewCreated, not
        // from newConfig here.
        presenter.onConfigurationChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onViewDestroyed()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both adapters must exist before attachView, because presenter callbacks such as
        // showSeries and showOverview write into them through safe calls.
        setupDetailsAdapter()
        setupViewPager()
        presenter.attachView(this)
        // Either id may be null, since newInstance accepts null season and episode ids.
        presenter.loadSeasonAndEpisode(arguments?.getString(VodSeriesConstants.ARG_VOD_SEASON_ID),
            arguments?.getString(VodSeriesConstants.ARG_VOD_EPISODE_ID))
        // Portrait is computed from the orientation current at view creation, e.g.
        // ORIENTATION_LANDSCAPE gives false.
        presenter.setPortrait(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)

        // Tells the host the view is wired and the presenter attached.
        listener?.onFragmentReady()
        // The watch, bookmark and buy controls all hand their clicks straight to the presenter,
        // which decides the outcome.
        requireView().findViewById<TextView>(ViewIds.watch_button).setOnClickListener { presenter.onPlayClicked() }
        requireView().findViewById<TextView>(ViewIds.bookmark_icon).setOnClickListener { presenter.onBookmarkClick() }
        requireView().findViewById<Button>(ViewIds.buy_button).setOnClickListener { presenter.onBuyClick() }
    }

    private fun setupViewPager() {
        // requireNotNull throws IllegalArgumentException if the fragment has no context at this
        // point.
        seasonsAdapter = SeasonsPagerAdapter(childFragmentManager, requireNotNull(context))
        val seasonsViewPager = requireView().findViewById<ViewPager>(ViewIds.season_view_pager)
        // Registering this fragment makes each page change reach onPageSelected, which forwards
        // the new season to the presenter.
        seasonsViewPager.addOnPageChangeListener(this)
        seasonsViewPager.adapter = seasonsAdapter
        val tabLayout = requireView().findViewById<TabLayout>(ViewIds.season_tab_layout)
        // setupWithViewPager rebuilds the tabs from the adapter's pages and keeps tab and pager
        // selection in sync.
        tabLayout.setupWithViewPager(seasonsViewPager)
    }

    private fun setupDetailsAdapter() {
        detailsAdapter = VodDetailsAdapter(requireNotNull(context))
        val viewPager = requireView().findViewById<CustomViewPager>(ViewIds.details_pager)
        viewPager?.adapter = detailsAdapter
    }

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate/onViewCreated, which
     * read them back.
     */
    private interface VodSeriesConstants {
        companion object {
            const val ARG_VOD_SERIES = "VOD_SERIES"
            const val ARG_VOD_SEASON_ID = "VOD_SEASON_ID"
            const val ARG_VOD_EPISODE_ID = "VOD_EPISODE_ID"
        }
    }

    /**
     * The selected season id and series details are given to the adapter before the season list,
     * so they are in place when the seasons arrive.
     */
    override fun showSeries(seasons: List<VodSeasonViewState>, vodSeriesDetailsViewState: VodSeriesDetailsViewState, isServerPurchase: Boolean, currentSeasonId: String?) {
        seasonsAdapter?.setSelectedSeasonId(currentSeasonId)
        seasonsAdapter?.setSeriesDetails(vodSeriesDetailsViewState)
        seasonsAdapter?.setSeasons(seasons)
        requireView().findViewById<ViewPager>(ViewIds.season_view_pager).requestFocus()
    }

    /**
     * The view state argument is not used; the tab strip is moved to position and the pager jumps
     * there without animation, which fires onPageSelected if the page actually changes.
     */
    override fun scrollToSeason(seasonViewState: VodSeasonViewState?, position: Int) {
        requireView().findViewById<TabLayout>(ViewIds.season_tab_layout).setScrollPosition(position, 0f, true)
        requireView().findViewById<ViewPager>(ViewIds.season_view_pager).setCurrentItem(position, false)
    }

    override fun showAddBookmark() {
        // The icon text and label switch together; showRemoveBookmark sets the matching remove
        // pair.
        requireView().findViewById<TextView>(ViewIds.bookmark_icon).setText(R.string.ic_z_bookmark)
        requireView().findViewById<TextView>(ViewIds.bookmark_text).text = getString(R.string.bookmark)
    }

    override fun showRemoveBookmark() {
        requireView().findViewById<TextView>(ViewIds.bookmark_icon).setText(R.string.ic_z_bookmark_remove)
        requireView().findViewById<TextView>(ViewIds.bookmark_text).text = getString(R.string.remove_bookmark)
    }

    /**
     * The rating is applied first, then the bar is made visible, undoing hideRatingBar's GONE.
     */
    override fun setRating(rating: Float) {
        requireView().findViewById<RatingBar>(ViewIds.poster_rate).rating = rating
        requireView().findViewById<RatingBar>(ViewIds.poster_rate).visibility = View.VISIBLE
    }

    override fun hideRatingBar() {
        requireView().findViewById<RatingBar>(ViewIds.poster_rate).visibility = View.GONE
    }

    /**
     * The backdrop is made visible together with the poster image.
     */
    override fun showPoster(imageUrl: String) {
        requireView().findViewById<SimpleDraweeView>(ViewIds.poster).setImageURI(imageUrl)
        requireView().findViewById<SimpleDraweeView>(ViewIds.poster).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.poster_backdrop).visibility = View.VISIBLE
    }

    override fun showTrailerButton() {
        // The visibility change tolerates a missing view, but the click wiring uses requireView;
        // taps go to presenter.onPlayClicked, the same entry as the watch button.
        val trailerButton = view?.findViewById<TextView>(ViewIds.trailer_button)
        trailerButton?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.trailer_button).setOnClickListener { presenter.onPlayClicked() }
    }

    override fun hideTrailerButton() {
        val trailerButton = view?.findViewById<TextView>(ViewIds.trailer_button)
        // INVISIBLE keeps the button's layout space, unlike the GONE used by the other hide
        // methods.
        trailerButton?.visibility = View.INVISIBLE
    }

    override fun showBrandLogo(brandLogo: String) {
        requireView().findViewById<SimpleDraweeView>(ViewIds.brand_logo).setImageURI(brandLogo)
    }

    /**
     * The price text goes on the button, and the season number is formatted into the label shown
     * beside it.
     */
    override fun showBuyButton(buyFromPrice: String, seasonNumber: Int?) {
        requireView().findViewById<Button>(ViewIds.buy_button).text = buyFromPrice
        requireView().findViewById<Button>(ViewIds.buy_button).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.buy_season_label).text = getString(R.string.vod_series_detail_buy_season_label, seasonNumber)
        requireView().findViewById<TextView>(ViewIds.buy_season_label).visibility = View.VISIBLE
    }

    override fun showBillingWarning() {
        alertDialogProvider.showMessage(R.string.no_operator_billing_warning)
    }

    override fun hideBuyButton() {
        requireView().findViewById<Button>(ViewIds.buy_button).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.buy_season_label).visibility = View.GONE
    }

    override fun hideWatchButton() {
        requireView().findViewById<TextView>(ViewIds.watch_button).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.watch_icon).visibility = View.GONE
    }

    override fun showWatchButton() {
        requireView().findViewById<TextView>(ViewIds.watch_button).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.watch_icon).visibility = View.VISIBLE
    }

    /**
     * Routes to the same presenter.onBuyClick as the buy button.
     */
    override fun onBuySeasonClicked() {
        presenter.onBuyClick()
    }

    override fun selectSeries(vodSeries: VodSeries, selectedSeasonId: String?) {
        listener?.onSeriesSelected(vodSeries, selectedSeasonId)
    }

    /**
     * Yields Unit when no listener is attached, so the call never fails after detach.
     */
    override fun openWatchIntent(watchIntentParams: WatchIntentParams) = listener?.openWatchIntent(watchIntentParams) ?: Unit

    override fun openTrailer(vodTrailerInfo: VodTrailerInfo) {
        // The trailer info is wrapped in VodTrailerWatchIntentParams with an empty tracking object
        // and sent through the host's openWatchIntent.
        listener?.openWatchIntent(VodTrailerWatchIntentParams(vodTrailerInfo, Tracking.TrackingObject(""), -1L))
    }

    override fun showTitle(title: String) {
        // Updates the poster title and also tells the host through TitleListener.onTitleChanged.
        requireView().findViewById<TextView>(ViewIds.poster_title).text = title
        listener?.onTitleChanged(title)
    }

    override fun showPurchaseInfo() {
        requireView().findViewById<AppCompatTextView>(ViewIds.purchase_info_label).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.purchase_info_text).visibility = View.VISIBLE
    }

    override fun hidePurchaseInfo() {
        requireView().findViewById<AppCompatTextView>(ViewIds.purchase_info_label).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.purchase_info_text).visibility = View.GONE
    }

    override fun showBrandStatement(brandStatement: String) {
        requireView().findViewById<TextView>(ViewIds.brand_statement).visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.brand_statement).text = brandStatement
    }

    /**
     * Retry dismisses the dialog and resubmits the same failed option through retryPurchase; the
     * second button only dismisses.
     */
    override fun showPurchaseFailed(failedOrderOption: OrderOptionViewState) {
        alertDialogProvider.showPurchaseFailedDialog(
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                presenter.retryPurchase(failedOrderOption)
            },
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }
        )
    }

    override fun showPurchaseSuccess(title: String, quality: String, price: String) {

        // Format arguments are ordered title, quality, price, as the string resource expects.
        val message = getString(R.string.vod_purchase_success_message, title, quality, price)
        toastProvider.show(message, Toast.LENGTH_LONG)
    }

    override fun showCurrentSeason(season: Int) {
        requireView().findViewById<TextView>(ViewIds.current_season_label).text = resources.getString(R.string.vod_series_current_season, season)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // do nothing
    }

    override fun onPageScrollStateChanged(state: Int) {
        // do nothing
    }

    /**
     * Season changes are acted on only here; a null list or an out-of-range position does nothing,
     * otherwise the season id and the adapter's current episode id go to selectSeason.
     */
    override fun onPageSelected(position: Int) {
        seasonsAdapter?.let {
            val seasons = it.seasons
            seasons?.getOrNull(position)?.let { page ->
                presenter.selectSeason(page.season.id, seasonsAdapter?.selectedEpisodeId)
            }
        }
    }

    /**
     * The screen reports an empty tracking object.
     */
    override fun getScreenTrackingObject(): Tracking.TrackingObject = Tracking.TrackingObject("")

    /**
     * Selecting an option only informs the presenter; buying happens in onOptionPicked.
     */
    override fun onOptionSelected(orderOptionViewState: OrderOptionViewState) {
        presenter.selectOrderOption(orderOptionViewState)
    }

    /**
     * Confirmation from the order dialog; the presenter performs the purchase.
     */
    override fun onOptionPicked(orderOptionViewState: OrderOptionViewState) {
        presenter.purchaseOrderOption(orderOptionViewState)
    }

    /**
     * The dialog is shown on the parent fragment manager with this fragment as listener, so
     * choices come back through onOptionSelected.
     */
    override fun showOrderOptions(orderOptionsViewStates: OrderOptionsViewState, vodType: VodType) {
        VodOrderOptionsDialog.newInstance(orderOptionsViewStates.orderOptions, vodType).also {
            it.setListener(this)
            it.show(parentFragmentManager, VodOrderOptionsDialog.TAG)
        }
    }

    /**
     * Confirmations come back through onOptionPicked on this fragment.
     */
    override fun showOrderConfirmation(confirmationViewState: OrderConfirmationViewState) {
        VodOrderConfirmationDialog.newInstance(confirmationViewState).also {
            it.setListener(this)
            it.show(parentFragmentManager, VodOrderConfirmationDialog.TAG)
        }
    }

    override fun showOverview(overview: Overview) {
        // The overview tabs are bound to the details pager each time, before the adapter receives
        // the overview.
        requireView().findViewById<TabLayout>(ViewIds.overview_tab_layout).setupWithViewPager(requireView().findViewById(ViewIds.details_pager))
        detailsAdapter?.setOverview(overview)
    }

    override fun showCredits(credits: Credits) {
        requireView().findViewById<TabLayout>(ViewIds.overview_tab_layout).setupWithViewPager(requireView().findViewById(ViewIds.details_pager))
        // Same tab binding as showOverview, then credits go to the details adapter.
        detailsAdapter?.setCredits(credits)
    }

    override fun collapseAppBar() {
        requireView().findViewById<AppBarLayout>(ViewIds.app_bar).setExpanded(false)
    }

    /**
     * Loading state is handed back to the presenter rather than drawn by this fragment.
     */
    override fun showLoading(isLoading: Boolean) {
        presenter.setLoading(isLoading)
    }

    companion object {
        /**
         * Packs the series and optional season and episode ids into arguments, so the fragment can
         * read them again when it is recreated.
         */
        @JvmStatic
        fun newInstance(vodSeries: VodSeries, seasonId: String?, episodeId: String?): VodSeriesDetailFragment {
            return VodSeriesDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(VodSeriesConstants.ARG_VOD_SERIES, vodSeries)
                    putString(VodSeriesConstants.ARG_VOD_SEASON_ID, seasonId)
                    putString(VodSeriesConstants.ARG_VOD_EPISODE_ID, episodeId)
                }
            }
        }
    }

    /**
     * Contract the host must implement, enforced by the cast in onAttach; it receives playback
     * intents, series switches and the readiness signal.
     */
    interface Listener : TitleListener {
        fun openWatchIntent(watchIntentParams: WatchIntentParams)
        fun onSeriesSelected(series: VodSeries, selectedSeasonId: String?)
        fun onFragmentReady()
    }
}
