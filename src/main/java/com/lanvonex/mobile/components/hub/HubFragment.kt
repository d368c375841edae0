/*
 * Shows one hub page either as a vertical list of rows or, for a chosen tab, as a child content
 * screen. It routes taps, recording and playback requests between the row views, the presenter and
 * the host. A Hub is rebuilt from the arguments that newInstance stores. That happens before
 * injection, and the Hub then feeds the injected component, screen tracking, the empty state and
 * the ad decision. The presenter drives the screen through the HubPageView calls: showItems fills
 * the adapter and removes any tagged content fragment, while showHubContent hides the list and
 * adds that fragment under the same tag. Ad banners are spliced into the adapter's current list
 * and removed again through the presenter; the session subscription that decides whether ads show
 * lives from onStart to onStop.
 */
package com.lanvonex.mobile.components.hub

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.sak.player.R
import com.lanvonex.core.component.ads.AdTypeModel
import com.lanvonex.core.component.hub.AdScreenViewState
import com.lanvonex.core.component.hub.HighlightsHub
import com.lanvonex.core.component.hub.Hub
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.HubPageView
import com.lanvonex.core.component.hub.HubPresenter
import com.lanvonex.core.component.hub.HubTrackingListener
import com.lanvonex.core.component.hub.HubView
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.hubcontent.HubContentType
import com.lanvonex.core.component.hub.hubcontent.HubViewType
import com.lanvonex.core.component.hub.item.AdViewState
import com.lanvonex.core.component.hub.item.HubItemViewState
import com.lanvonex.core.component.hub.series.SeriesRecordingListener
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionView
import com.lanvonex.core.component.recording.recordingnumber.RecordingNumberPresenter
import com.lanvonex.core.model.AvodBottomSheetData
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.BottomSheetData
import com.lanvonex.core.model.EditorialBottomSheetData
import com.lanvonex.core.model.ProgramBottomSheetData
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntentParams
import com.lanvonex.core.model.watchintent.VodMovieWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.player.CatchupPlayerListener
import com.lanvonex.core.player.ChannelPlayerListener
import com.lanvonex.core.player.TimeshiftPlayerListener
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.Tracking.TrackingObject
import com.lanvonex.core.tracking.TrackingContext
import com.lanvonex.core.tracking.model.InteractionTrackingData
import com.lanvonex.mobile.components.common.bottomsheet.BottomSheetFragment
import com.lanvonex.mobile.components.common.bottomsheet.BottomSheetListener
import com.lanvonex.mobile.components.hub.carousel.CarouselViewHolder
import com.lanvonex.mobile.components.hub.hubcontent.HubContentFragment
import com.lanvonex.mobile.components.hub.marquee.MarqueeViewHolder
import com.lanvonex.mobile.fragments.BaseFragment
import com.lanvonex.mobile.fragments.TitleListener
import com.lanvonex.mobile.models.DrawerItem
import avod.AvodVideoListener
import app.config2.AppPrefs
import config.BasePresenter
import app.config2.Refreshable
import ads.ui.DialogHelper
import ads.ui.SnackbarHelper
import disposables.Disposable
import emptystate.HubConfiguration
import externalapp.ExternalAppDialogData
import externalapp.ExternalAppDialogFragment
import hublistener.TrackingObjectFactory
import injection.FragmentComponent
import tracking.interaction.InteractionTrackingFactory
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_hub2.*
import listener.TeaserListener
import packagemanager.PackageManagerWrapper
import playback.HubPlaybackListener
import provider.LocalBroadcastProvider
import provider.ToastProvider
import recording.RecordingViewState
import rx.mySubscribe
import app.scheduler.SchedulerProvider
import session.SessionManager
import state.SessionState
import hub.submenu.HubSubMenuFragment
import app.teaser.AvodTeaser
import app.teaser.EditorialPageTeaser
import app.teaser.ProgramTeaser
import teaser.OpenProgramDetailsAction
import tracking2.TrackingDispatcher
import tracking.TrackingLabelFactory
import viewholder.BaseHubViewHolder
import vodmovie.VodMovieListener
import vod.series.VodSeriesTracker

/**
 * Acts as the page view, the tracking-object factory and the listener for teasers, bottom sheets,
 * carousels, marquees, the sub-menu and the content screen, so every row and child fragment calls
 * back into this one object.
 */
class HubFragment : BaseFragment(), HubPageView, TrackingObjectFactory, TeaserListener, BottomSheetListener, CarouselViewHolder.CarouselListener, HubSubMenuFragment.HubSubMenuListener, HubContentFragment.Listener, MarqueeViewHolder.MarqueeListener {

    /**
     * Built in injectDependencies from the fragment component plus a HubModule for this page's
     * Hub. It is public, so other code can reach the page's sub-component after injection.
     */
    lateinit var hubComponent: HubComponent
    /**
     * Set only by readHubArguments. Tracking, the empty state, the ad decision and the title all
     * read it, so any use before injectDependencies throws on the unset lateinit.
     */
    private lateinit var hub: Hub
    /**
     * Created in onCreate, so it outlives each view. onViewCreated attaches it to the new
     * RecyclerView and onDestroyView detaches it.
     */
    private lateinit var hubAdapter: HubAdapter
    /**
     * The session subscription made in each onStart and disposed in onStop, so at most one is live
     * while the fragment is started.
     */
    private var sessionJob: Disposable? = null

    @Inject
    lateinit var hubPresenter: HubPresenter

    @Inject
    lateinit var hubItemViewHolderFactory: HubItemViewHolderFactory

    @Inject
    lateinit var recordingNumberViewPresenter: RecordingNumberPresenter

    @Inject
    lateinit var alertDialogProvider: DialogHelper

    @Inject
    lateinit var snackBarProvider: SnackbarHelper

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var zSessionManager: SessionManager

    @Inject
    lateinit var trackingHelper: TrackingDispatcher

    @Inject
    lateinit var trackingLabelFactory: TrackingLabelFactory

    @Inject
    lateinit var localBroadcastManagerProvider: LocalBroadcastProvider

    @Inject
    lateinit var toastProvider: ToastProvider

    @Inject
    lateinit var packageManagerWrapper: PackageManagerWrapper

    /**
     * The host activity, cast in onAttach and cleared in onDetach; the calls forwarded through it
     * do nothing while it is null.
     */
    private var listener: HubFragmentListener? = null

    /**
     * Maps the stored hub type to a drawer entry. For example, 1 gives HUBTYPE_RECORDINGS. Type 2,
     * any other number, or missing arguments (getInt on a null Bundle yields null) falls to NONE.
     */
    override val drawerItem: DrawerItem
        get() = when (arguments?.getInt(HUB_TYPE)) {
            0 -> DrawerItem.HIGHLIGHTS
            1 -> DrawerItem.HUBTYPE_RECORDINGS
            3 -> DrawerItem.VOD
            else -> DrawerItem.NONE
        }

    /**
     * Every screen-level tracking label here comes from the page's Hub, so it needs
     * injectDependencies to have run.
     */
    private fun getScreenTrackingLabel(): TrackingObject = hub.trackingScreen

    /**
     * Opens the shared bottom sheet for a programme with the recording actions the presenter
     * chose, tagged with the page's analytics name.
     */
    override fun showOptions(programTeaser: ProgramTeaser, bottomSheetActionItemList: List<RecordingViewState.RecordingAction>) {
        showBottomSheet(ProgramBottomSheetData(programTeaser, getScreenTrackingLabel().analyticsName), bottomSheetActionItemList)
    }

    /**
     * AVOD and editorial teasers open the same bottom sheet with no recording actions.
     */
    override fun showProgramDetail(avodTeaser: AvodTeaser) {
        showBottomSheet(AvodBottomSheetData(avodTeaser, getScreenTrackingLabel().analyticsName), emptyList())
    }

    override fun openSeriesDetail(editorialPageTeaser: EditorialPageTeaser) {
        showBottomSheet(EditorialBottomSheetData(editorialPageTeaser), emptyList())
    }

    /** A recorded series' teaser opens the series' screen with its recordings, which the back key leaves. */
    override fun openSeriesRecording(seriesId: Int, channelId: String, title: String, trackingReferenceLabel: Tracking.TrackingObject) {
        parentFragmentManager.beginTransaction().replace(id, app.hub.series.SeriesFragment.newInstance(seriesId, channelId, true))
            .addToBackStack(null).commit()
    }

    /**
     * The snackbar's undo action asks the presenter to restore the most recently deleted
     * recording.
     */
    override fun showUndeleteHint(channelTitle: String?, programLastChangeTs: Long) {
        snackBarProvider.showFormattedUndoSnackbar(R.string.undelete_recording_hint, channelTitle) { hubPresenter.unDeleteRecording() }
    }

    /**
     * Recording playback goes to the host as a watch intent, like the VOD calls further down.
     */
    override fun watchRecording(recordingWatchIntentParams: RecordingWatchIntentParams) {
        listener?.playWatchIntent(recordingWatchIntentParams)
    }

    /**
     * Treats the string as a URI and asks the system for any activity that views it. When none is
     * installed, ActivityNotFoundException is caught and nothing is shown.
     */
    override fun showMessage(deepLink: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Only the positive button continues. It passes the programme id, title and tracking label to
     * the presenter's recordSeries with true as its third argument.
     */
    override fun showDeleteRecordingDialog(recordingId: Int, title: String, programId: Long, trackingReferenceLabel: String) {
        alertDialogProvider.showAddToRecordingsDialog(recordingId, title) { dialog: DialogInterface, which: Int ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                hubPresenter.recordSeries(programId, title, true, trackingReferenceLabel)
            }
        }
    }

    /**
     * The dialog's callback asks the host to refresh.
     */
    override fun showDialog(channelTitle: String, recordingStart: String?) {
        alertDialogProvider.showUpgradeDialog { listener?.refresh() }
    }

    /**
     * The wrapper opens the given package.
     */
    override fun showSubNavigation(packageName: String) {
        packageManagerWrapper.open(packageName)
    }

    /**
     * Shown on the fragment manager of this fragment's parent, so the dialog isn't tied to this
     * fragment's child fragments.
     */
    override fun showProgram(externalAppDialogData: ExternalAppDialogData) {
        ExternalAppDialogFragment.create(externalAppDialogData).show(parentFragmentManager, null)
    }

    /**
     * Teaser actions are decided by the presenter, which calls back into this view with the
     * result.
     */
    override fun onTeaserAction(teaserAction: OpenProgramDetailsAction, trackingReferenceLabel: TrackingObject) {
        hubPresenter.handleTeaserAction(teaserAction, trackingReferenceLabel)
    }

    /**
     * Only the page id reaches the host; the tracking label is not passed on.
     */
    override fun openPage(page: String, trackingReferenceLabel: TrackingObject) { listener?.openPage(page) }

    override fun onAvodSelected(avodTeaser: AvodTeaser) {
        hubPresenter.onAvodTeaserClicked(avodTeaser)
    }

    override fun onHubRefreshed() {
    }

    // Position of the collection among the hub items, ads not counted
    private fun indexOfItem(itemId: String): Int {
        // Example: with the list [A, Ad, B], looking up B gives 1 rather than 2. An id not in the
        // list gives -1 from indexOfFirst.
        return hubAdapter.currentList.filterNot {
            it is AdViewState
        }.indexOfFirst {
            it.id == itemId
        }
    }

    /**
     * Builds the teaser tracking for a whole collection: page id, the collection's ad-free
     * position from indexOfItem, and its layout context.
     */
    override fun createTrackingObject(collectionId: String, collectionLayout: TrackingContext): TrackingObject {
        // Only the collection id is known here, so no tapped item and no teasers are given.
        val interactionTrackingData = InteractionTrackingFactory.buildInteractionTrackingData(
            collectionId = collectionId,
            tappedItemIndex = null,
            absoluteList = emptyList()
        )
        return trackingLabelFactory.createHubTeaserTracking(
            hub.pageId,
            indexOfItem(collectionId),
            collectionLayout,
            interactionTrackingData
        )
    }

    /**
     * Same as createTrackingObject, but the caller supplies the interaction data, such as which
     * item was tapped.
     */
    override fun createTrackingObjectWithData(
        collectionId: String,
        collectionLayout: TrackingContext,
        interactionTrackingData: InteractionTrackingData
    ): TrackingObject {
        return trackingLabelFactory.createHubTeaserTracking(
            hub.pageId,
            indexOfItem(collectionId),
            collectionLayout,
            interactionTrackingData
        )
    }

    /**
     * Grid teasers are tracked by collection id alone, without the page id or row position the hub
     * teaser tracking uses.
     */
    override fun getInteractionTrackingObject(collectionId: String, interactionTrackingData: InteractionTrackingData): TrackingObject {
        return trackingLabelFactory.createGridTeaserTracking(
            collectionId,
            interactionTrackingData
        )
    }

    /**
     * True only when arguments exist and their hub type is 2. Missing arguments give false rather
     * than throwing.
     */
    override val isSeriesHubType: Boolean
        get() {
            val arguments = arguments
            return arguments != null && arguments.getInt(HUB_TYPE) == 2
        }

    /**
     * The argument keys are shared by newInstance, drawerItem, isSeriesHubType, readHubArguments
     * and isSameHubPage. The content tag is how showItems, clear, switchViewType and onViewCreated
     * find the child content screen.
     */
    companion object {

        private const val HUB_TYPE = "HUB_TYPE"
        private const val HUB_PAGE_ID = "HUB_PAGE_ID"
        private const val HUB_TITLE = "HUB_TITLE"
        private const val HUB_CONTENT_FRAGMENT_TAG = "HubContentFragmentTag"

        /**
         * Stores only the type, page id and title. readHubArguments later rebuilds the Hub from
         * these three, so anything else on the passed Hub is not kept.
         */
        @JvmStatic
        fun newInstance(hub: Hub): HubFragment {
            val fragment = HubFragment()

            val arguments = Bundle()
            arguments.putInt(HUB_TYPE, hub.hubType)
            arguments.putString(HUB_PAGE_ID, hub.pageId)
            arguments.putString(HUB_TITLE, hub.title)
            fragment.arguments = arguments

            return fragment
        }
    }

    override fun onPageTracked(hubPage: HubPage, trackingReferenceLabel: TrackingObject) {
        listener?.onPageTracked(hubPage, trackingReferenceLabel)
    }

    override fun onHubContentTracked(hubContent: HubContent, trackingReferenceLabel: TrackingObject) {
        listener?.onHubContentTracked(hubContent, trackingReferenceLabel)
    }

    /**
     * The error container sits in the layout alongside the list. It is only toggled here, so the
     * list's own visibility is left as it was.
     */
    override fun showError() {
        hubErrorContainer.visibility = View.VISIBLE
    }

    override fun hideError() {
        hubErrorContainer.visibility = View.GONE
    }

    /**
     * Hides the row list and the empty state, then puts a content screen built with the user's
     * saved view type into hubContentContainer under the tag. showItems later removes it again.
     */
    override fun showHubContent(hubContent: HubContent) {
        hubRecyclerView.visibility = View.GONE
        hideEmpty()
        val hubViewType = appPrefs.selectedHubViewType
        replaceFragment(R.id.hubContentContainer, HubContentFragment.newInstance(hubContent, hubViewType), HUB_CONTENT_FRAGMENT_TAG)
    }

    /**
     * Removes any content screen first, so returning to the page's rows never leaves a tab screen
     * on top. The list is then diffed through submitList and shown.
     */
    override fun showItems(hubItemViewStates: List<HubItemViewState>) {
        val hubContentFragment = childFragmentManager.findFragmentByTag(HUB_CONTENT_FRAGMENT_TAG)
        if (hubContentFragment != null) {
            childFragmentManager
                .beginTransaction()
                .remove(hubContentFragment)
                .commit()
        }

        hubAdapter.submitList(hubItemViewStates)
        hubRecyclerView.visibility = View.VISIBLE
    }

    /**
     * An ad that failed or shouldn't show is dropped by its ad unit id: updateAdUnit removes it
     * from the presenter and the list.
     */
    override fun showAds(highlightsAd: AdTypeModel) {
        updateAdUnit(highlightsAd.ad.adUnitId)
    }

    /**
     * The ad is inserted at its stated position in a copy of the current list, ads included.
     * Example: with 3 items, position 3 appends at the end, while position 4 is skipped and no
     * banner appears.
     */
    override fun showAdsBanner(highlightsAd: AdTypeModel) {
        val newList = hubAdapter.currentList.toMutableList()

        if (highlightsAd.position <= newList.size) {
            newList.add(highlightsAd.position, AdViewState(highlightsAd.ad))
            hubAdapter.submitList(newList)
        }
    }

    /**
     * The presenter records the id as removed first. filterRemovedItems then drops it, and any
     * item removed earlier, from a copy of the current list, and the result is resubmitted.
     */
    private fun updateAdUnit(adUnitId: String) {
        hubPresenter.removeItem(adUnitId)
        val newList = hubAdapter.currentList.toMutableList()
        hubAdapter.submitList(hubPresenter.filterRemovedItems(newList))
    }

    /**
     * Only a content screen under the tag is switched; with no such fragment, or one of another
     * type, nothing changes.
     */
    override fun switchViewType(type: HubViewType) {
        val fragment = childFragmentManager.findFragmentByTag(HUB_CONTENT_FRAGMENT_TAG)
        fragment?.let {
            if (it is HubContentFragment) {
                it.switchViewType(type)
            }
        }
    }

    /**
     * Redraws the rows from the adapter's existing list without changing it, then lets the content
     * screen clear itself if one is shown.
     */
    override fun clear() {
        notifyAdapterChanged()
        val fragment = childFragmentManager.findFragmentByTag(HUB_CONTENT_FRAGMENT_TAG)
        fragment?.let {
            if (it is HubContentFragment) {
                it.clear()
            }
        }
    }

    /**
     * The pending action runs only after the dialog's callback fires. The broadcast is sent right
     * after it, so local receivers learn that a recording was removed.
     */
    override fun confirmPendingAction(pendingAction: () -> Unit) {
        alertDialogProvider.showRemoveCurrentlyPlayingDialog { _, _ ->
            pendingAction()
            localBroadcastManagerProvider.send(Intent("com.lanvonex.player.action.RECORDING_REMOVED"))
        }
    }

    /**
     * Redraws every row; this is the way clear and updateRecording force rebinding without a new
     * list.
     */
    private fun notifyAdapterChanged() {
        hubAdapter.notifyDataSetChanged()
    }

    /**
     * Both VOD paths wrap their data in a watch intent and leave playback to the host.
     */
    override fun playVodMovie(vodMovie: VodMovie, vodStatus: VodStatus?, defaultTerm: Term?, trackingReferenceLabel: TrackingObject) {
        listener?.playWatchIntent(VodMovieWatchIntentParams(vodMovie, vodStatus, defaultTerm, trackingReferenceLabel, -1L))
    }

    override fun playVodEpisode(vodEpisodePlayableData: VodEpisodePlayableData, vodStatus: VodStatus?, trackingReferenceLabel: TrackingObject) {
        listener?.playWatchIntent(VodEpisodeWatchIntentParams(vodEpisodePlayableData, vodStatus, trackingReferenceLabel, -1L))
    }

    /**
     * The `as` cast throws ClassCastException if the host activity doesn't implement
     * HubFragmentListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as HubFragmentListener
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Puts the sub-menu into R.id.subMenu and builds the adapter from the injected view holder
     * factory. Then it registers this fragment for every listener the adapter exposes, including
     * its config.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replaceFragment(R.id.subMenu, HubSubMenuFragment.newInstance(), HubSubMenuFragment.TAG)
        hubAdapter = HubAdapter(hubItemViewHolderFactory).apply {
            carouselListener = this@HubFragment
            listener = this@HubFragment
            config = this@HubFragment
            teaserListener = this@HubFragment
            marqueeListener = this@HubFragment
        }
    }

    /**
     * Re-sends the page title on every resume, so the host's title matches whichever hub page is
     * showing.
     */
    override fun onResume() {
        super.onResume()
        listener?.onTitleChanged(hub.title)
    }

    /**
     * Ends the session subscription so the presenter gets no ad updates while the fragment is
     * stopped; onStart makes a new one.
     */
    override fun onStop() {
        super.onStop()
        sessionJob?.dispose()
    }

    /**
     * Tracks the screen view with the page id and dispatches the screen, then follows the session
     * on the main thread. Ads are enabled only when a loaded session allows them and the Hub is a
     * HighlightsHub; other session states leave the setting as it was.
     */
    override fun onStart() {
        super.onStart()
        trackingHelper.trackScreenView(Tracking.Screen.Hub, hub.pageId)
        trackingHelper.dispatchScreen(this, Tracking.Screen.Hub)
        sessionJob = zSessionManager.observeSession()
            .observeOn(SchedulerProvider.mainThread())
            .mySubscribe { state ->
                if (state is SessionState.Loaded) {
                    val show = state.sessionInfo.shouldShowAds() && hub is HighlightsHub
                    hubPresenter.setShowAds(show)
                }
            }
    }

    /**
     * The presenter is attached before it gets the ad setting and the screen's orientation and
     * tablet width, so those updates reach an attached view. The page view is tracked last, after
     * the list and the recording count are wired up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val orientation = resources.configuration.orientation
        hubPresenter.attachView(this)
        // The page can come before the session's first update in onStart: its banner needs the session's ad setting now.
        hubPresenter.setShowAds(zSessionManager.isAdsAllowed() && hub is HighlightsHub)
        hubPresenter.updateAdScreenViewState(AdScreenViewState(orientation, isTabletAdWidth))
        setupEmptyState()

        hubRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        hubRecyclerView.adapter = hubAdapter
        // Back to a tab's collection (the sub-navigation doesn't show it again): the page's rows and count stay hidden under it.
        if (childFragmentManager.findFragmentByTag(HUB_CONTENT_FRAGMENT_TAG) != null) {
            hubRecyclerView.visibility = View.GONE
            recordingNumberView.visibility = View.GONE
        }

        // Hands the injected presenter to the recording-count view so the count can be driven from
        // it.
        recordingNumberView.recordingNumberViewPresenter = recordingNumberViewPresenter

        hubPresenter.trackHubView(hub)
    }

    /**
     * Orientation changes are passed to the presenter as a new ad screen state. The marquee rows
     * are rebound so they can lay out for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val screenViewState = AdScreenViewState(
            newConfig.orientation,
            isTabletAdWidth
        )
        hubPresenter.updateAdScreenViewState(screenViewState)
        hubAdapter.rebindMarqueeItems()
    }

    /**
     * Detaches the presenter and unhooks the adapter. The adapter lives on with the fragment, and
     * this unhooking keeps it from staying attached to a RecyclerView that belongs to a destroyed
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hubPresenter.onDetach()
        hubRecyclerView.adapter = null
    }

    /**
     * Episode and series recording requests go straight to the host with their arguments
     * unchanged.
     */
    override fun recordEpisode(programId: Long, cid: String,
                               trackingReferenceLabel: TrackingObject, shouldRecord: Boolean) {
        listener?.recordEpisode(programId, cid, trackingReferenceLabel, shouldRecord)
    }

    override fun onSeriesRecordingRequested(channelId: Int, cid: String,
                                            shouldRecord: Boolean, trackingReferenceLabel: TrackingObject) {
        listener?.onSeriesRecordingRequested(channelId, cid, shouldRecord, trackingReferenceLabel)
    }

    /**
     * The presenter reports series recording results here, and they show as short toasts.
     */
    override fun onSeriesRecordingActivated() {
        showToast(R.string.series_recording_activated, Toast.LENGTH_SHORT)
    }

    override fun onSeriesRecordingCanceled() {
        showToast(R.string.series_recording_canceled, Toast.LENGTH_SHORT)
    }

    /**
     * Sub-menu choices go to the presenter. It answers with showItems for a page or with
     * showHubContent for a tab.
     */
    override fun onHubPageSelected(hubPage: HubPage) {
        hubPresenter.showHubPage(hubPage)
    }

    override fun onHubContentSelected(hubContent: HubContent) {
        hubPresenter.showHubContent(hubContent)
    }

    /**
     * A view-type choice from the sub-menu only reaches a content screen that is already shown.
     */
    override fun onHubViewTypeSelected(type: HubViewType) {
        switchViewType(type)
    }

    override fun onEditorialPageTeaserSelected(editorialPageTeaser: EditorialPageTeaser) {
        hubPresenter.onEditorialPageTeaserClicked(editorialPageTeaser)
    }

    /**
     * All five empty-state views are shown together. showHubContent hides them before it shows a
     * tab.
     */
    override fun showEmpty() {
        setEmptyStateVisible(true)
    }

    /**
     * The recording count is only toggled here and in onViewCreated, which hides it while a
     * content screen is shown.
     */
    override fun showNumberOfRecordings() {
        recordingNumberView.visibility = View.VISIBLE
    }

    override fun hideNumberOfRecordings() {
        recordingNumberView.visibility = View.GONE
    }

    override fun hideLoading() {
    }

    override fun hideLoading2() {
    }

    /**
     * Redraws all rows from the adapter's current list.
     */
    override fun updateRecording(hubItemId: String, isRecording: Boolean, trackingObject: TrackingObject) {
        notifyAdapterChanged()
    }

    override fun playRecording(programId: Long, term: TrackingObject) {
        listener?.playRecording(programId, term)
    }

    override fun trackSeriesSelection(vodSeries: VodSeries?, seriesId: String?, seasonId: String?, trackingObject: TrackingObject?) {
        listener?.trackSeriesSelection(vodSeries, seriesId, seasonId, trackingObject)
    }

    /**
     * Only LIST maps to the list view; every other content type selects the grid.
     */
    override fun onContentTypeSelected(type: HubContentType) {
        switchViewType(if (type == HubContentType.LIST) HubViewType.LIST else HubViewType.GRID)
    }

    override fun hideEmpty() {
        setEmptyStateVisible(false)
    }

    /**
     * Handled like a tap on a channel teaser, using the page's screen label.
     */
    override fun onRecordingRequested(programId: Long, cid: String) {
        onChannelTeaserClick(programId, cid, getScreenTrackingLabel())
    }

    /**
     * Actions chosen in the programme bottom sheet are resolved by the presenter together with the
     * sheet's data.
     */
    override fun onProgramAction(bottomSheetActionItem: RecordingViewState.RecordingAction, programBottomSheetData: ProgramBottomSheetData) {
        hubPresenter.onBottomSheetAction(bottomSheetActionItem, programBottomSheetData)
    }

    /**
     * The host activity must implement this. It combines the playback, recording, tracking, title
     * and refresh callbacks the fragment forwards, plus watch intents and empty-state
     * configuration choices.
     */
    interface HubFragmentListener : HubPlaybackListener, SeriesRecordingListener,
        HubTrackingListener, TimeshiftPlayerListener, ChannelPlayerListener,
        CatchupPlayerListener, AvodVideoListener, TitleListener, VodMovieListener, Refreshable,
        VodSeriesTracker {
        fun playWatchIntent(watchIntentParams: WatchIntentParams)
        fun onConfigurationSelected(configuration: HubConfiguration)
    }

    override fun onProgramTeaserLongClick(programTeaser: ProgramTeaser) {
    }

    /**
     * The tapped recording control and its current state go to the presenter, which decides what
     * to record or remove.
     */
    override fun onRecordingActionClicked(programTeaser: ProgramTeaser, recordingViewState: RecordingViewState) {
        hubPresenter.updateRecordingState(programTeaser, recordingViewState)
    }

    override val isInflated: Boolean
        get() = true

    /**
     * -1 is returned as the title resource; the visible title instead comes from hub.title in
     * onResume.
     */
    override fun getTitleResId(): Int = -1

    override fun getLayoutResId(): Int = R.layout.fragment_hub2

    override fun getScreenTrackingObject(): TrackingObject? = null

    /**
     * Retry is delegated to the sub-menu's presenter, and only when the sub-menu fragment is found
     * under its tag.
     */
    override fun onRetryClicked() {
        val hubSubMenuFragment = childFragmentManager.findFragmentByTag(HubSubMenuFragment.TAG) as? HubSubMenuFragment
        hubSubMenuFragment?.hubSubMenuPresenter?.onRetry()
    }

    /**
     * commitNow attaches the sub-menu synchronously, so it is in place as soon as this returns.
     */
    override fun onSubMenuOpened() {
        val hubSubMenuFragment = childFragmentManager.findFragmentByTag(HubSubMenuFragment.TAG)
        if (hubSubMenuFragment != null) {
            childFragmentManager.beginTransaction().attach(hubSubMenuFragment).commitNow()
        }
    }

    /**
     * Detaches only when the sub-menu is found and still added, so a repeated close doesn't queue
     * a second detach.
     */
    override fun onSubMenuClosed() {
        val hubSubMenuFragment = childFragmentManager.findFragmentByTag(HubSubMenuFragment.TAG)
        if (hubSubMenuFragment != null) {
            if (hubSubMenuFragment.isAdded) {
                childFragmentManager.beginTransaction().detach(hubSubMenuFragment).commit()
            }
        }
    }

    /**
     * A content screen that reports this is removed and the empty state shown in its place. A hub
     * row instead has its carousel removed by id through updateAdUnit, the same path used for ads.
     */
    override fun onViewAttached(teaserCollectionView: TeaserCollectionView) {
        if (teaserCollectionView is HubContentFragment) {
            childFragmentManager.beginTransaction().remove(teaserCollectionView).commit()
            showEmpty()
        } else if (teaserCollectionView is BaseHubViewHolder) {
            updateAdUnit(teaserCollectionView.carouselId)
        }
    }

    /**
     * Resets the sub-menu's selection, if the sub-menu fragment is present.
     */
    override fun onViewDetached() {
        val hubSubMenuFragment = childFragmentManager.findFragmentByTag(HubSubMenuFragment.TAG) as? HubSubMenuFragment
        hubSubMenuFragment?.resetSubMenu()
    }

    /**
     * Keeps the sub-menu's selection in step with a collection chosen from inside the page.
     */
    override fun onTeaserCollectionSelected(subNavigationId: String) {
        val hubSubMenuFragment = childFragmentManager.findFragmentByTag(HubSubMenuFragment.TAG) as? HubSubMenuFragment
        hubSubMenuFragment?.selectSubNavigation(subNavigationId)
    }

    override fun onChannelTeaserClick(programId: Long, cid: String, trackingReferenceLabel: TrackingObject) {
        listener?.onChannelTeaserClick(programId, cid, trackingReferenceLabel)
    }

    /**
     * Only the channel id and label reach the host; isLive is not forwarded.
     */
    override fun onChannelSelected(cid: String, isLive: Boolean, trackingReferenceLabel: TrackingObject) {
        listener?.playChannel(cid, trackingReferenceLabel)
    }

    override fun onTimeshiftRequested(programId: Long, trackingReferenceLabel: TrackingObject) {
        listener?.playTimeshift(programId, trackingReferenceLabel)
    }

    /** A programme teaser's picture plays its channel while the programme is on, otherwise asks for its timeshift. */
    override fun onRecordingClick(programTeaser: ProgramTeaser, programId: Long) {
        // The interval's end is exclusive. Example: with start 1000 and end 2000, a time of 1999
        // plays the channel and 2000 asks for timeshift.
        if (System.currentTimeMillis() in programTeaser.liveInterval.start until programTeaser.liveInterval.end) {
            onChannelSelected(programTeaser.channelId, true, getScreenTrackingLabel())
        } else {
            onTimeshiftRequested(programId, getScreenTrackingLabel())
        }
    }

    override fun onVodMovieClick(vodMovie: VodMovie, trackingLabel: TrackingObject) {
        listener?.onVodMovieClick(vodMovie, trackingLabel)
    }

    override fun onVodSeriesClick(vodSeries: VodSeries, seasonId: String?, episodeId: String?, trackingLabel: TrackingObject) {
        listener?.onVodSeriesClick(vodSeries, seasonId, episodeId, trackingLabel)
    }

    override fun onAvodVideoPlay(avodVideo: AvodVideo, trackingReferenceLabel: TrackingObject) {
        listener?.onAvodVideoPlay(avodVideo, trackingReferenceLabel)
    }

    /**
     * A plain tap on an AVOD video plays it with the page's screen label.
     */
    override fun onAvodVideoClicked(avodVideo: AvodVideo) {
        onAvodVideoPlay(avodVideo, getScreenTrackingLabel())
    }

    override fun openAvodVideo(avodVideo: AvodVideo, trackingReferenceLabel: TrackingObject) {
        listener?.openAvodVideo(avodVideo, trackingReferenceLabel)
    }

    /**
     * With no arguments this returns early and leaves hub unset. Each `as String` cast throws if
     * its key is missing, so the arguments newInstance writes are what this needs.
     */
    private fun readHubArguments() {
        val args = arguments ?: return
        val type = args.getInt(HUB_TYPE)
        val id = args.getString(HUB_PAGE_ID) as String
        val title = args.getString(HUB_TITLE) as String
        hub = Hub.create(type, id, title)
    }

    /**
     * The Hub must exist before the component is built, because HubModule takes it; only then are
     * the fields above injected.
     */
    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        readHubArguments()
        hubComponent = fragmentComponent.plus(HubModule(hub))
        hubComponent.inject(this)
    }

    override fun getPresenter(): BasePresenter = hubPresenter

    /**
     * Compares page ids from both fragments' arguments. A null other fragment gives null, so the
     * result is true only when this fragment has no page id either.
     */
    fun isSameHubPage(hubFragment: HubFragment?): Boolean {
        val id = arguments?.getString(HUB_PAGE_ID)
        val other = hubFragment?.arguments?.getString(HUB_PAGE_ID)
        return id == other
    }

    /**
     * The scroll container and each child view get the same visibility, so none of them is left
     * showing on its own.
     */
    private fun setEmptyStateVisible(visible: Boolean) {
        emptyStateScroll.visibility = if (visible) View.VISIBLE else View.GONE
        emptyStateImageView.visibility = if (visible) View.VISIBLE else View.GONE
        emptyStateTitle.visibility = if (visible) View.VISIBLE else View.GONE
        emptyStateText.visibility = if (visible) View.VISIBLE else View.GONE
        emptyStateButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A resource boolean, so its value follows the current configuration's resource qualifiers and
     * is read again on each call.
     */
    private val isTabletAdWidth: Boolean
        get() = resources.getBoolean(R.bool.minimum_tablet_ad_width)

    /**
     * A Hub without a content filter keeps the empty-state views as the layout defines them, with
     * no button action. Otherwise the filter supplies image, texts and the configuration the
     * button sends to the host.
     */
    private fun setupEmptyState() {
        val profileScreenNavigationState = hub.contentFilter ?: return

        emptyStateImageView.setImageResource(profileScreenNavigationState.image)
        emptyStateTitle.text = profileScreenNavigationState.title
        emptyStateText.text = profileScreenNavigationState.text

        emptyStateButton.text = profileScreenNavigationState.buttonText
        emptyStateButton.setOnClickListener {
            listener?.onConfigurationSelected(profileScreenNavigationState.action)
        }
    }

    private fun showToast(@StringRes messageId: Int, duration: Int) {
        toastProvider.show(messageId, duration)
    }

    /**
     * Returns when there is no activity. Any earlier sheet under the shared tag is removed in its
     * own transaction before the new sheet, with this fragment as its listener, is shown on the
     * activity's fragment manager.
     */
    private fun showBottomSheet(bottomSheetData: BottomSheetData, bottomSheetActionItemList: List<RecordingViewState.RecordingAction>) {
        val supportFragmentManager = activity?.supportFragmentManager ?: return
        val ft = supportFragmentManager.beginTransaction()
        val prev = supportFragmentManager.findFragmentByTag(BottomSheetFragment.TAG)
        if (prev != null) {
            ft.remove(prev)
        }
        ft.commit()
        val bottomSheet = BottomSheetFragment.newInstance(bottomSheetActionItemList)
        bottomSheet.listener = this
        bottomSheet.show(supportFragmentManager, bottomSheetData)
    }

    override fun onAddedToPlaylist() {
        showToast(R.string.added_to_playlist, Toast.LENGTH_SHORT)
    }

    override fun onUndeleteFailed() {
        showToast(R.string.undelete_recording_failed, Toast.LENGTH_SHORT)
    }

    override fun onUndeleteSuccess() {
        showToast(R.string.undelete_recording_success, Toast.LENGTH_SHORT)
    }

    override fun onPlaylistError() {
        showToast(R.string.playlist_error, Toast.LENGTH_SHORT)
    }

    override fun onPlaylistFailed() {
        showToast(R.string.playlist_error, Toast.LENGTH_SHORT)
    }

    /**
     * The error uses the long toast and the warning the short one, with the same message.
     */
    override fun onPlaylistTooLargeError() {
        showToast(R.string.playlist_too_large, Toast.LENGTH_LONG)
    }

    override fun onPlaylistTooLargeWarning() {
        showToast(R.string.playlist_too_large, Toast.LENGTH_SHORT)
    }

    override fun onPlaylistFetchError() {
        showToast(R.string.playlist_error, Toast.LENGTH_SHORT)
    }

    override fun onLocalRecordingStop() {
        showToast(R.string.local_recordings_stop_recording, Toast.LENGTH_SHORT)
    }

    override fun onStopRecordingFailed() {
        showToast(R.string.local_recordings_stop_recording_failed, Toast.LENGTH_SHORT)
    }

    /**
     * The message is a string resource id. The OK button has no listener of its own, so tapping it
     * just dismisses the dialog.
     */
    override fun showErrorDialog(errorMessage: Int) {
        alertDialogProvider.builder.setMessage(errorMessage).setPositiveButton(R.string.ok, null).show()
    }
}
