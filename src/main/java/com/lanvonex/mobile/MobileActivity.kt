package com.lanvonex.mobile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import app.search.SearchResultsFragment
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.drilldown.DrillDownFragment
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.HubScreen
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodSeries
import channel.ChannelData
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.watchintent.AvodWatchIntentParams
import com.lanvonex.core.model.watchintent.LiveWatchIntentParams
import com.lanvonex.core.model.watchintent.RecordingWatchIntentParams
import recordinginfo.RecordingResult
import com.lanvonex.core.model.watchintent.VodMovieWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.views.ControlEvent
import com.lanvonex.core.views.NormalizedAdCues
import com.lanvonex.mobile.components.channel.list.BaseChannelListFragment
import com.lanvonex.mobile.components.detail.DetailFragment
import com.lanvonex.mobile.components.detail.DetailsFragmentFactory
import com.lanvonex.mobile.components.hub.vod.movie.details.VodMovieDetailFragment
import com.lanvonex.mobile.components.hub.vod.movie.details.VodMovieDetails
import com.lanvonex.mobile.components.mediaplayer.PlayStateHandler
import com.lanvonex.mobile.components.mediaplayer.PlayerAction
import com.lanvonex.mobile.fragments.MobilePlayerFragment
import app.vod.series.VodSeriesDetailFragment
import base.BaseActivity
import controls.PlayerControlViewState
import controls.PlayerStreamInfoViewState
import com.lanvonex.core.tracking.Tracking.TrackingObject
import com.lanvonex.mobile.components.hub.HubFragment
import com.lanvonex.mobile.components.hub.RecordingsUpsellFragment
import com.lanvonex.mobile.components.login.OnboardingActivity
import com.lanvonex.mobile.fragments.BaseFragment
import com.lanvonex.mobile.models.DrawerItem
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType
import com.lanvonex.in_app_messaging.data.model.InAppMessagesResponse
import com.lanvonex.in_app_messaging.manager.InAppMessagingManager
import com.lanvonex.in_app_messaging.ui.fragment.InAppMessageDialogFragment
import com.lanvonex.in_app_messaging.ui.fragment.InAppMessageFragment
import com.lanvonex.in_app_messaging.ui.model.InAppMessageData
import com.sak.player.R
import app.inappmessaging.settings.TopicSettingsFragment
import androidx.core.os.bundleOf
import inappmessage.InAppMessageActionHandler
import pg.InAppMessageLoadedListener
import drawer.DrawerMenuFactory
import analytics.events.AppLogoutEvent
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import emptystate.HubConfiguration
import hub.HubLoader
import routing.ContentRouter

/**
 * The launcher activity: its main screen is the content area with the navigation drawer beside it,
 * shown once someone is signed in. The drawer lists the session's entries and opens each entry's
 * screen in the content area, starting on the highlights.
 */
class MobileActivity : BaseActivity(), HubFragment.HubFragmentListener, DrillDownFragment.Host, RecordingsUpsellFragment.RecordingsUpsellListener,
    InAppMessageLoadedListener, InAppMessageActionHandler, VodMovieDetailFragment.WatchIntentListener, VodSeriesDetailFragment.Listener,
    deeplink.DeepLinkRouter.Host, BaseChannelListFragment.Listener, SearchResultsFragment.SearchResultsCallbacks, DetailFragment.Listener,
    MobilePlayerFragment.PlayerViewListener, PlayStateHandler, shop.ShopListener, app.hub.series.SeriesFragment.SeriesHost,
    app.config.ApplicationComponentProvider, com.lanvonex.mobile.ads.AdView {

    /** The fragment graph, for the dialogs that ask their activity for it (the external-app dialog). */
    override val applicationComponent: injection.FragmentComponent
        get() = AppInjection.fragmentComponent()

    lateinit var drawerMenuFactory: DrawerMenuFactory

    lateinit var contentRouter: ContentRouter

    lateinit var hubLoader: HubLoader

    lateinit var shopSyncManager: com.lanvonex.mobile.components.shop.sync.ShopSyncManager

    lateinit var inAppMessagingManager: InAppMessagingManager
    lateinit var adPresenter: com.lanvonex.mobile.ads.AdPresenter

    lateinit var deepLinkParser: deeplink.DeepLinkParser

    lateinit var deepLinkRouter: deeplink.DeepLinkRouter

    private var inAppMessaging: am.c_2? = null

    private val signOutScope = kotlinx.coroutines.MainScope()

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var drawerToggle: ActionBarDrawerToggle
    private lateinit var drawerList: ListView
    private var drawerItems: List<DrawerItem> = emptyList()
    private var currentDrawerItem = DrawerItem.HIGHLIGHTS

    override fun onCreate(savedInstanceState: Bundle?) {
        AppInjection.showing(this)
        super.onCreate(savedInstanceState)
        // With no one signed in, the login screen comes first, on a new session if there is none;
        // it opens this activity again after the login.
        val sessionManager = AppInjection.sessionComponent().sessionManager
        if (!sessionManager.isLoggedIn()) {
            if (!sessionManager.hasSession()) sessionManager.createSession(sessionManager.getRegion())
            startActivity(Intent(this, OnboardingActivity::class.java).setData(intent?.data))
            finish()
            return
        }
        AppInjection.inject(this)
        setContentView(R.layout.activity_mobile)
        lifecycle.addObserver(miniDetails)
        // The back key closes the open drawer, else goes to the screen in the content area first (the shop goes back a page, or closes).
        onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) return drawerLayout.closeDrawer(GravityCompat.START)
                if ((supportFragmentManager.findFragmentById(R.id.content) as? BaseFragment)?.onBackPressed() == true) return
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })
        drawerLayout = findViewById(R.id.drawer_layout)
        drawerToggle = ActionBarDrawerToggle(this, drawerLayout, R.string.open_drawer, R.string.close_drawer)
        drawerLayout.addDrawerListener(drawerToggle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        drawerToggle.syncState()

        // The player fragment is there from the start, so that its view has all it needs before it is
        // attached to the window (MobilePlayerView.onAttachedToWindow); its container stays hidden until a stream plays.
        if (savedInstanceState == null) playerFragment()
        drawerItems = drawerMenuFactory.createMenu(sessionManager.sessionInfo)
        drawerList = findViewById(R.id.drawer_list)
        drawerList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_activated_1, drawerItems.map { getString(it.titleResId) })
        drawerList.setOnItemClickListener { _, _, position, _ ->
            if (drawerItems[position] == DrawerItem.LOGOUT) signOut() else openDrawerItem(drawerItems[position])
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        // A link that started the app opens its screen; with none, or one the app doesn't know, the start page.
        if (savedInstanceState == null) deepLinkRouter.route(deepLinkParser.parse(intent?.data), this)
        startInAppMessaging()
        // A message restored over the screen made again (a rotation) sends its action here.
        (supportFragmentManager.findFragmentByTag(IN_APP_MESSAGE_TAG) as? InAppMessageFragment)?.setActionListener(this)
        adPresenter.attachView(this)
        if (savedInstanceState == null) {
            adPresenter.loadAdIfLoggedIn()
            AppInjection.coreComponent().trackingDispatcher.dispatchAppLaunch(packageName)
        }
    }

    /** The interstitial at the start: the ad in a dialog over the main screen, until its button closes it. */
    override fun showAd(adResponse: com.lanvonex.core.service.response.AdResponse) {
        if (isFinishing) return
        val adView = (AppInjection.fragmentComponent() as AppFragmentComponent).publisherAdManagerProvider.get()
            .loadAd(ads.ui.InterstitialAdType, adResponse)
        androidx.appcompat.app.AlertDialog.Builder(this).setView(adView).setPositiveButton(R.string.ok, null).show()
    }

    /** Asks the session for its in-app messaging bridge and, where it is offered, loads the message due. */
    private fun startInAppMessaging() {
        inAppMessaging = AppInjection.sessionComponent().zapiInterface.getCcsInfo()
            .H(km.a_2.c())
            .x(zl.a_2.a())
            .F({ info ->
                if (info.isEligible && !isFinishing) {
                    inAppMessagingManager.start(info, this)
                    inAppMessagingManager.loadInAppMessages()
                }
            }, { error -> logging.Logger.error("MobileActivity", "No in-app messaging: ${error.message}") })
    }

    override fun onDestroy() {
        inAppMessaging?.D()
        if (::adPresenter.isInitialized) adPresenter.detachView()
        // On a rotation the shown message stays, and its restored fragment takes the manager's component.
        if (::inAppMessagingManager.isInitialized && !isChangingConfigurations) inAppMessagingManager.destroy()
        signOutScope.cancel()
        if (::shopSyncManager.isInitialized) shopSyncManager.destroy()
        super.onDestroy()
    }

    /** Shows the message that is due: as a dialog without an image, with its image otherwise. */
    override fun onMessagesLoaded(message: InAppMessagesResponse) {
        if (isFinishing || supportFragmentManager.isStateSaved) return
        val data = InAppMessageData(
            message.messageId, message.headline, message.description, message.imageUrl,
            message.actionLabel, message.dismissLabel, message.actionType, false
        )
        val fragment = if (message.imageUrl.isNullOrBlank()) InAppMessageDialogFragment.newInstance(data)
        else InAppMessageFragment().apply { arguments = bundleOf(InAppMessageFragment.KEY_IN_APP_MESSAGE_DATA to data) }
        fragment.setActionListener(this)
        fragment.show(supportFragmentManager, IN_APP_MESSAGE_TAG)
    }

    /** A message's action: a page, the guide, a channel, a TV series, the search, the message topics, or a website or app store link. */
    override fun onActionSelected(actionType: InAppMessageActionType) {
        when (actionType) {
            is InAppMessageActionType.Page -> actionType.pagePublicId?.let { openPage(it) }
            is InAppMessageActionType.TvChannel -> actionType.channelId?.let { openChannel(it) }
            is InAppMessageActionType.TvSeries -> actionType.seriesId?.let { id -> actionType.channelId?.let { openSeries(it, id) } }
            is InAppMessageActionType.TeaserCollection -> actionType.teaserCollectionPublicId?.let { onHubContentTracked(HubContent(it), TrackingObject("")) }
            InAppMessageActionType.Search -> supportFragmentManager.beginTransaction().replace(R.id.content, SearchResultsFragment()).addToBackStack(null).commit()
            InAppMessageActionType.Guide, InAppMessageActionType.ChannelList -> openDrawerItem(DrawerItem.GUIDE)
            InAppMessageActionType.MessageTopics -> TopicSettingsFragment.newInstance().show(supportFragmentManager, TOPIC_SETTINGS_TAG)
            is InAppMessageActionType.ExternalWebsite -> actionType.url?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            is InAppMessageActionType.ExternalApp -> actionType.shopUrl?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            else -> logging.Logger.d("MobileActivity", "No screen for the message action $actionType")
        }
    }

    /** The search action: opening it shows the search results screen, and what is typed searches there. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_search, menu)
        (menu.findItem(R.id.action_search).actionView as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = onQueryTextChange(query)

            override fun onQueryTextChange(newText: String): Boolean =
                (supportFragmentManager.findFragmentById(R.id.content) as? SearchResultsFragment)?.onQueryChanged(newText) ?: false
        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search && supportFragmentManager.findFragmentById(R.id.content) !is SearchResultsFragment) {
            supportFragmentManager.beginTransaction().replace(R.id.content, SearchResultsFragment()).addToBackStack(null).commit()
        }
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    override fun openChannelDetails(cid: String, screen: TrackingObject) = openChannel(cid, screen)

    override fun openProgram(cid: String, programId: Long, screen: TrackingObject) = onChannelTeaserClick(programId, cid, screen)

    override fun playAvodVideo(avodVideo: AvodVideo, relatedVideos: List<AvodVideo>, screen: TrackingObject) = openAvodVideo(avodVideo, screen)

    /** A film found by the search opens its details over the results (DetailsActivity), which hand back what to do. */
    override fun trackMovieSelection(vodMovie: VodMovie, screen: TrackingObject) =
        startActivityForResult(com.lanvonex.mobile.components.detail.DetailsActivity.createVodMovieIntent(this, vodMovie), DETAILS_REQUEST)

    /** What the details screen (DetailsActivity) hands back: what to play (its details were shown), or the shop. */
    @Deprecated("The details screen answers through the activity result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != DETAILS_REQUEST) return
        when (val result = data?.getParcelableExtra<com.lanvonex.core.component.detail.DetailActivityResult>(com.lanvonex.mobile.components.detail.DetailsActivity.EXTRA_RESULT)) {
            is com.lanvonex.core.component.detail.DetailActivityResult.WatchIntended ->
                setPlayerVisible(true).also { playerFragment().playWatchIntent(result.watchIntentParams) }
            com.lanvonex.core.component.detail.DetailActivityResult.GoToShop -> openDrawerItem(DrawerItem.SHOP)
            else -> {}
        }
    }

    /**
     * Signs out: closes the player (its stream isn't the next account's), ends the single sign-on and
     * the session on the backend, clears the stored session, the cookies, the local data and the
     * account's screens' graph, and returns to the login screen on a new session.
     */
    private fun signOut() {
        closeVideo()
        val core = AppInjection.coreComponent()
        core.zTracker.track(AppLogoutEvent)
        core.loginSessionManager.signOut()
        signOutScope.launch {
            core.sessionManager.logout().await()
            core.cookieJar.clear()
            core.cookieStore?.clearCookies()
            core.sessionCleaner.deleteLocalData()
            AppInjection.signedOut()
            core.sessionManager.createSession(core.sessionManager.getRegion())
            startActivity(Intent(this@MobileActivity, OnboardingActivity::class.java))
            finish()
        }
    }

    /** Shows the entry's screen in the content area, in place of the screens stacked there, and marks the entry in the drawer. */
    private fun openDrawerItem(drawerItem: DrawerItem) {
        val fragment = contentRouter.fragmentFor(drawerItem, hubLoader.hubFor(drawerItem)) ?: return
        currentDrawerItem = drawerItem
        supportFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
        val position = drawerItems.indexOf(drawerItem)
        if (position >= 0) drawerList.setItemChecked(position, true)
        if (drawerItem.titleResId != 0) title = getString(drawerItem.titleResId)
    }

    override fun openStartPage() = openDrawerItem(DrawerItem.HIGHLIGHTS)

    /** The shop finished a purchase: the store's purchases are handed over to the account. */
    override fun onShopOpened() = shopSyncManager.sync()

    override fun onShopClosed() = openDrawerItem(DrawerItem.HIGHLIGHTS)

    override fun onTitleChanged(title: String) {
        supportActionBar?.title = title
    }

    override fun refresh() {
        openDrawerItem(currentDrawerItem)
    }

    /** An empty recordings hub's button: the guide, where programmes are recorded. */
    override fun onConfigurationSelected(configuration: HubConfiguration) {
        if (configuration == fc.EpgMode.RECORDINGS) openDrawerItem(DrawerItem.GUIDE)
    }

    /** The recordings upsell's button: the shop, where recordings are bought. */
    override fun onUpsellCtaClicked() = openDrawerItem(DrawerItem.SHOP)

    /** The player fragment in its container above the content, added (and its view made) on the first request. */
    private fun playerFragment(): MobilePlayerFragment {
        (supportFragmentManager.findFragmentById(R.id.player_container) as? MobilePlayerFragment)?.let { return it }
        val fragment = MobilePlayerFragment.newInstance()
        supportFragmentManager.beginTransaction().replace(R.id.player_container, fragment, PLAYER_TAG).commitNow()
        return fragment
    }

    /**
     * A film's watch intent from a teaser opens the film's details first; any other (and the film's
     * from its details) shows the player and hands it the params, from which its host presenter asks
     * the backend for the stream.
     */
    override fun playWatchIntent(watchIntentParams: WatchIntentParams) {
        if (watchIntentParams is VodMovieWatchIntentParams && supportFragmentManager.findFragmentById(R.id.content) !is VodMovieDetailFragment) {
            onVodMovieClick(watchIntentParams.vodMovie, watchIntentParams.trackingObject ?: TrackingObject(""))
            return
        }
        setPlayerVisible(true)
        playerFragment().playWatchIntent(watchIntentParams)
    }

    override fun onWatchIntent(params: WatchIntentParams) = playWatchIntent(params)

    override fun play(watchIntentParams: WatchIntentParams) = playWatchIntent(watchIntentParams)

    override fun recordEpisode(programId: Long, cid: String, trackingReferenceLabel: TrackingObject, shouldRecord: Boolean) {}

    override fun updateRecording(cid: String, trackingReferenceLabel: TrackingObject) {}

    override fun onVodSeriesClick(vodSeries: VodSeries, seasonId: String?, episodeId: String?, trackingLabel: TrackingObject) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, VodSeriesDetailFragment.newInstance(vodSeries, seasonId?.takeIf { it.isNotEmpty() }, episodeId))
            .addToBackStack(null).commitAllowingStateLoss()
    }

    override fun openWatchIntent(watchIntentParams: WatchIntentParams) = playWatchIntent(watchIntentParams)

    override fun onSeriesSelected(series: VodSeries, selectedSeasonId: String?) = onVodSeriesClick(series, selectedSeasonId, null, TrackingObject(""))

    override fun onFragmentReady() {}

    /** A page a teaser points to opens as a hub screen in the content area, which the back key leaves. */
    override fun openPage(page: String) = openPage(page, "")

    private fun openPage(page: String, title: String) {
        supportFragmentManager.beginTransaction().replace(R.id.content, HubFragment.newInstance(HubScreen(page, title)))
            .addToBackStack(null).commit()
    }

    override fun onSeriesRecordingRequested(recordingType: Int, cid: String, shouldRecord: Boolean, trackingReferenceLabel: TrackingObject) {}

    /** A collection that names a page (its header) opens that page, titled as the collection. */
    override fun onPageTracked(page: HubPage, trackingObject: TrackingObject) = openPage(page.contentId, page.title.orEmpty())

    /** A collection's own content opens on its drill-down screen, which the back key leaves. */
    override fun onHubContentTracked(hubContent: HubContent, trackingObject: TrackingObject) {
        supportFragmentManager.beginTransaction().replace(R.id.content, DrillDownFragment.newInstance(hubContent))
            .addToBackStack(null).commit()
    }

    override fun playTimeshift(programId: Long, trackingReferenceLabel: TrackingObject) {}

    override fun playChannel(cid: String, trackingReferenceLabel: TrackingObject) = playWatchIntent(LiveWatchIntentParams(cid, trackingReferenceLabel))

    override fun openChannel(cid: String, trackingReferenceLabel: TrackingObject) = playChannel(cid, trackingReferenceLabel)

    /** A programme's teaser opens the programme's details in the content area, which the back key leaves. */
    override fun onChannelTeaserClick(programId: Long, cid: String, trackingReferenceLabel: TrackingObject) {
        supportFragmentManager.beginTransaction().replace(R.id.content, DetailsFragmentFactory().createChannelFragment(cid, programId, 1)).addToBackStack(null).commit()
    }

    /** A recording (a series' episode) plays from its stored recording info. */
    override fun playRecording(recordingId: Long, trackingReferenceLabel: TrackingObject) {
        (AppInjection.fragmentComponent() as AppFragmentComponent).getRecordingInfoUseCase.execute(recordingId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ (it as? RecordingResult.Success)?.let { found -> playWatchIntent(RecordingWatchIntentParams(found.recordingInfo, trackingReferenceLabel, -1L, true)) } }, {})
    }

    /** An episode's recording changed on the series' screen: tracked as the screen's event. */
    override fun trackEpisodeEvent(id: Long, cid: String, trackingReferenceLabel: TrackingObject) =
        AppInjection.coreComponent().trackingDispatcher.trackEvent(null, null, Tracking.TrackingScreens.SeriesInfo, Tracking.TrackingAction.RecordProgram, trackingReferenceLabel.label)

    override fun playCatchupRecording(id: Long, cid: String, trackingReferenceLabel: TrackingObject, enabled: Boolean) {}

    /** An ad-financed video plays from its start (opening one plays it too). */
    override fun onAvodVideoPlay(avodVideo: AvodVideo, trackingReferenceLabel: TrackingObject) = playWatchIntent(AvodWatchIntentParams(avodVideo, trackingReferenceLabel, -1L, true))

    override fun openAvodVideo(avodVideo: AvodVideo, trackingReferenceLabel: TrackingObject) = onAvodVideoPlay(avodVideo, trackingReferenceLabel)

    override fun onVodMovieClick(vodMovie: VodMovie, trackingLabel: TrackingObject) {
        supportFragmentManager.beginTransaction().replace(R.id.content, VodMovieDetails.newInstance(vodMovie)).addToBackStack(null).commit()
    }

    override fun trackSeriesSelection(vodSeries: VodSeries?, seriesId: String?, seasonId: String?, trackingObject: TrackingObject?) {
        vodSeries?.let { onVodSeriesClick(it, seasonId, null, trackingObject ?: TrackingObject("")) }
    }

    /** A channel chosen in the guide plays live. */
    override fun onChannelSelected(channelData: ChannelData, screen: Tracking.Screen) = playChannel(channelData.cid, screen)

    /** A programme chosen in the guide opens its details. */
    override fun onProgramSelected(program: ProgramInfo, channelData: ChannelData?, screen: Tracking.Screen) = onChannelTeaserClick(program.programId, program.cid, screen)

    override fun onWatchIntended(watchIntentParams: WatchIntentParams) = playWatchIntent(watchIntentParams)

    /** A programme's series opens the series' screen with all its programmes on the channel (not only the recordings), which the back key leaves. */
    override fun openSeries(channelCid: String, seriesId: Int) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, app.hub.series.SeriesFragment.newInstance(seriesId, channelCid, false))
            .addToBackStack(null).commit()
    }

    override fun onPauseRequested() {
        (supportFragmentManager.findFragmentById(R.id.player_container) as? MobilePlayerFragment)?.pausePlayer()
    }

    // The player view's requests of the main screen.

    override fun openChannel(cid: String) = playChannel(cid, Tracking.Screen.MobilePlayer)

    override fun onVideoExpanded() = setPlayerVisible(true)

    override fun openProgram(id: String) {}

    override fun setStreamInfo(state: PlayerStreamInfoViewState) {}

    override fun isFullScreen(): Boolean = supportActionBar?.isShowing == false

    override fun onChannelChanged(cid: String) {}

    override fun showVolumeControl() {}

    override fun setPlayerControlState(state: PlayerControlViewState) {
        // The cast mini controller shows what the controls show (the stream on the cast device while casting);
        // a state that knows no title yet (the control bar's before its programme is known) keeps the one shown.
        if (state.info.title != null) castController.playerControlStreamInfoViewState = state.info
        castController.playerControlButtonViewState = state.buttons
        // The player's control bar takes the buttons that the player view works out when what plays or its programme
        // changes (restart on live needs the programme, a replay's Live button its channel); an ad break or a loading
        // stream keeps the presenter's.
        findViewById<com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerView?>(R.id.mobileVideoControllerView)
            ?.takeIf { !it.presenter.isAdBreak() && !it.presenter.isLoading() }?.setPlayerControlsViewState(state.buttons)
    }

    /** Back to portrait: the player leaves its full-screen mode and the action bar shows again. */
    override fun exitFullScreen() {
        requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (isFullScreen()) (supportFragmentManager.findFragmentById(R.id.player_container) as? MobilePlayerFragment)?.onPlayerModeChanged(false)
        detailsPresenter.setFullscreen(false)
        setPlayerWidth()
        supportActionBar?.show()
    }

    /** A turn that this screen handles itself (see the manifest): the mini details and the player's width follow the new layout values. */
    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        detailsPresenter.onMiniDetailsSettingChanged()
        if (!isFullScreen()) setPlayerWidth()
    }

    /** The player's share of the screen's width: all of it in full screen, else the layout's (part of it beside a tablet's mini details). */
    private fun setPlayerWidth(percent: Float = androidx.core.content.res.ResourcesCompat.getFloat(resources, R.dimen.player_width_percent)) = findViewById<View>(R.id.player_container).run {
        layoutParams = (layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).apply { matchConstraintPercentWidth = percent }
    }

    override fun setPlayerTouchListener(listener: View.OnTouchListener) {
        findViewById<View>(R.id.player_container).setOnTouchListener(listener)
    }

    override fun onControlEvent(controlEvent: ControlEvent) {}

    override fun onContentPlaying() = detailsPresenter.onPlaybackStopped()

    override fun setPlayerActionHandler(handler: (PlayerAction) -> Unit) {
        // The full cast controller's cards send the control bar's actions; the player takes the cast controller's names.
        castController.playerActionListener = { action ->
            handler(when (action) {
                PlayerAction.Play -> com.lanvonex.mobile.components.mediaplayer.PlayAction
                PlayerAction.Pause -> com.lanvonex.mobile.components.mediaplayer.PauseAction
                com.lanvonex.mobile.components.mediaplayer.StopAction -> com.lanvonex.mobile.components.mediaplayer.StopCastAction
                PlayerAction.Forward -> com.lanvonex.mobile.components.mediaplayer.SeekForwardAction
                PlayerAction.Rewind -> com.lanvonex.mobile.components.mediaplayer.SeekBackwardAction
                PlayerAction.Restart -> com.lanvonex.mobile.components.mediaplayer.RestartAction
                PlayerAction.Live -> com.lanvonex.mobile.components.mediaplayer.JumpToLiveAction
                else -> action
            })
        }
    }

    override fun refreshLayout() {
        // Casting ended: the player that casting hid plays on the phone again.
        if (playerHiddenForCast && !AppInjection.castComponent().castCoordinator.isCasting()) setPlayerVisible(true).also { playerHiddenForCast = false }
        castController.visibility = if (playerHiddenForCast) View.VISIBLE else View.GONE
        findViewById<View>(R.id.player_container).requestLayout()
    }

    /** The cast mini controller: shown while the player is hidden because its stream is on the cast device. */
    private val castController: com.lanvonex.mobile.views.castcontroller.CastControllerView
        get() = findViewById(R.id.castController)

    /** The player was hidden (not closed) because its stream went to the cast device. */
    private var playerHiddenForCast = false

    override fun isPlayerExpanded(): Boolean = findViewById<View>(R.id.player_container).visibility == View.VISIBLE

    /** Closing the player removes it and gives the screen back to the content. */
    override fun closeVideo() {
        // While casting the player stays (it follows the cast session); only its video is hidden.
        if (AppInjection.castComponent().castCoordinator.isCasting()) return setPlayerVisible(false).also { playerHiddenForCast = true; castController.visibility = View.VISIBLE }
        supportFragmentManager.findFragmentById(R.id.player_container)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitNow()
        }
        setPlayerVisible(false)
    }

    // Rotation: while the player shows, holding the phone sideways (RotationLockController's sensor
    // readings, unless auto-rotate is off) turns it to full-screen landscape, and upright back to portrait.

    lateinit var rotationLockController: rotation.sensor.RotationLockController

    private val rotationCallback = object : rotation.sensor.RotationLockController.RotationCallback {
        override fun onRotationDisabled() {
            if (!isPlayerExpanded()) return
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            supportActionBar?.hide()
            (supportFragmentManager.findFragmentById(R.id.player_container) as? MobilePlayerFragment)?.onPlayerModeChanged(true)
            detailsPresenter.setFullscreen(true)
            setPlayerWidth(1f)
        }

        override fun onRotationEnabled() = exitFullScreen()
    }

    override fun onResume() {
        super.onResume()
        // Back on this screen from another main screen (a link's), its fragments' dialogs and snackbars are its own again.
        AppInjection.showing(this)
        if (!::rotationLockController.isInitialized) return
        rotationLockController.updateReading(rotationCallback)
        rotationLockController.start()
    }

    override fun onPause() {
        if (::rotationLockController.isInitialized) rotationLockController.pause()
        super.onPause()
    }

    override fun onAdCuesChanged(adCues: NormalizedAdCues) {}

    override fun onAdPlaying() = detailsPresenter.onPlaybackStarted()

    override fun onZapCancelled() {}

    override fun onAdBreakEnded() {}

    override fun watch(params: WatchIntentParams) = playWatchIntent(params)

    override fun setPlayerVisible(visible: Boolean) {
        findViewById<View>(R.id.player_container).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun openRecording(first: String, second: String) {}

    override fun onPlayableSelected(playableId: String) {}

    override fun onOverlayChanged() {}

    /**
     * An episode whose watch the backend refused (not ordered: 545): the player closes and the
     * series' details, if they show, are built again, which asks for the episodes' statuses anew.
     */
    override fun showSeries(seriesId: String, seasonId: String) {
        setPlayerVisible(false)
        val details = supportFragmentManager.findFragmentById(R.id.content) as? VodSeriesDetailFragment ?: return
        if (details.presenter.seriesId != seriesId) return
        supportFragmentManager.beginTransaction().detach(details).commitNow()
        supportFragmentManager.beginTransaction().attach(details).commitNow()
    }

    /**
     * A film whose watch the backend refused (not ordered: 545): the player closes and the film's
     * details, if they show, are built again, which asks for the film's status anew.
     */
    override fun showMovie(movieId: String) {
        setPlayerVisible(false)
        val details = supportFragmentManager.findFragmentById(R.id.content) as? VodMovieDetailFragment ?: return
        if (details.vodMovieDetailPresenter.vodMovie.id != movieId) return
        supportFragmentManager.beginTransaction().detach(details).commitNow()
        supportFragmentManager.beginTransaction().attach(details).commitNow()
    }

    override fun showProgram(programId: String?) {}

    override fun isActionBarVisible(): Boolean = supportActionBar?.isShowing ?: false

    // The play state while the stream plays on another device.

    override fun reset() {}

    override fun showPlayState(playState: pin.PlayState) {}

    override fun dismissPlayState() {}

    // The mini details: where the layout allows them (R.bool.showMiniDetails), the details of what is
    // being watched show below the player, with the TV side ad (DetailsPresenter, while started).

    lateinit var detailsPresenter: com.lanvonex.mobile.components.detail.DetailsPresenter

    private val miniDetailsView = object : com.lanvonex.mobile.components.detail.DetailsPresenter.PresenterView {
        private fun onMain(action: () -> Unit) = runOnUiThread { if (!isFinishing && !isDestroyed) action() }

        override fun isPlaceholderShown(): Boolean = supportFragmentManager.findFragmentById(R.id.mini_details_container) == null

        override fun clearContent() = onMain {
            supportFragmentManager.findFragmentById(R.id.mini_details_container)?.let {
                supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }

        override fun setAdVisibility(visibility: Int) = onMain { findViewById<View>(R.id.mini_details_ad_container).visibility = visibility }

        override fun showFragment(fragment: androidx.fragment.app.Fragment) = onMain {
            supportFragmentManager.beginTransaction().replace(R.id.mini_details_container, fragment).commitAllowingStateLoss()
        }

        override fun setVisibility(visibility: Int) = onMain { findViewById<View>(R.id.mini_details_container).visibility = visibility }

        override fun removeAdView(adView: adview.AdView) = onMain { findViewById<android.view.ViewGroup>(R.id.mini_details_ad_container).removeView(adView) }

        override fun addAdView(adView: adview.AdView) = onMain { findViewById<android.view.ViewGroup>(R.id.mini_details_ad_container).addView(adView) }
    }

    private val miniDetails = object : androidx.lifecycle.DefaultLifecycleObserver {
        override fun onStart(owner: androidx.lifecycle.LifecycleOwner) {
            detailsPresenter.attachView(miniDetailsView)
            detailsPresenter.onStart()
            detailsPresenter.onMiniDetailsSettingChanged()
        }

        override fun onResume(owner: androidx.lifecycle.LifecycleOwner) = detailsPresenter.onResume()

        override fun onPause(owner: androidx.lifecycle.LifecycleOwner) = detailsPresenter.onPause()

        override fun onStop(owner: androidx.lifecycle.LifecycleOwner) {
            detailsPresenter.onStop()
            detailsPresenter.detachView()
        }

        override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) = detailsPresenter.onDestroy()
    }

    private companion object {
        const val IN_APP_MESSAGE_TAG = "in_app_message"
        const val TOPIC_SETTINGS_TAG = "topic_settings"
        const val PLAYER_TAG = "player"
        const val DETAILS_REQUEST = 12
    }
}
