/*
 * Drives a detail screen for a broadcast program, a recording or an AVOD video: it restores the
 * shown item from saved state or screen arguments, loads program data, channels, recording info,
 * watch progress and connected content, and pushes each result into the DetailView. Every load
 * ends in updateAllViews or in updateRecordingAndContent, so all rendering reads the latest values
 * kept in the presenter's fields. Play actions go through one of the watch* methods, then
 * validateAndWatch, which only calls view.play after the validator reports Successful. The
 * expected order is attachView, onCreate, then loadData.
 */
package com.lanvonex.mobile.components.detail

import app.player.ads.ReplayAdPolicy
import app.player.ads.ReplayAdType
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import callbacks.Playable
import callbacks.QualityCallbacks
import recording.RecordingButtonControls
import recording.RecordingCallbacks
import callbacks.RecordingStatusCallbacks
import channels.ChannelData
import channeldata.ChannelField
import channels.ChannelsDataProvider
import com.google.common.base.Strings
import com.sak.player.R
import com.lanvonex.core.component.channel.ChannelLogoUriFactory
import com.lanvonex.core.component.external.ExternalContent
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.epg.UpdateEpgInteractor
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.LogoBackColor
import com.lanvonex.core.model.PowerGuide
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodEpisode
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.programinfo.ConnectedContent
import com.lanvonex.core.model.programinfo.Person
import com.lanvonex.core.model.watchintent.AvodWatchIntentParams
import com.lanvonex.core.model.watchintent.ChannelUnavailableError
import com.lanvonex.core.model.watchintent.HiQNeededError
import com.lanvonex.core.model.watchintent.LiveWatchIntentParams
import com.lanvonex.core.model.watchintent.ReplayIsNotAllowed
import com.lanvonex.core.model.watchintent.ReplayWatchIntentParams
import com.lanvonex.core.model.watchintent.Successful
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntentParams
import com.lanvonex.core.model.watchintent.VodMovieWatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.core.model.watchintent.WatchIntentParamsFactory
import com.lanvonex.core.model.watchintent.WatchIntentParamsValidator
import com.lanvonex.core.model.watchintent.WifiNeededError
import com.lanvonex.core.player.types.VodEpisodePlayableData
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.util.ImageSize
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.zsessionmanager.model.ZSessionInfo
import content.AggregatedContent
import content.ConnectedContentUseCase
import content.EpisodeContent
import content.ExternalContentLink
import content.MovieContent
import details.CreditsFactory
import details.TrackDetailsUseCase
import external.ExternalContentActionUseCase
import helper.ImageOptions
import app.injection.ProgramInfoHelper
import app.injection.RxExtensions
import app.injection.ZapiImageUrlFactory
import java.util.Calendar
import kotlin.math.roundToInt
import logging.Logger
import presenter.BasePresenter
import progress.WatchProgress
import program.detail.ProgramDetailFragment
import repository.ProgressRepository
import ads.ui.DialogHelper
import resources.StringProvider
import rx.RxSchedulers
import session.SessionManager
import watch.NonLiveProgressPercentUseCase
import watch.WatchButtonsStateUseCase

/**
 * Presenter for the detail screen. It hands itself to mobileRecordingPresenter as every recording,
 * status, quality and playable callback, so recording UI changes made there reach the view through
 * the small setter overrides below. It also listens to channelsDataProvider until detachView.
 */
class DetailPresenter(
  private val mobileRecordingPresenter: ProgramDetailFragment,
  private val zSessionManager: SessionManager,
  private val programInfoHelper: ProgramInfoHelper,
  private val stringProvider: StringProvider,
  private val trackDetailsUseCase: TrackDetailsUseCase,
  private val alertDialogProvider: DialogHelper,
  private val channelsDataProvider: ChannelsDataProvider,
  private val channelDataFactory: ChannelData.Factory,
  private val watchIntentParamsValidator: WatchIntentParamsValidator,
  private val epgRepository: EpgRepository,
  private val watchIntentParamsFactory: WatchIntentParamsFactory,
  private val dateFormatHelper: ProgramDateFormatter,
  private val zapiImageUrlFactory: ZapiImageUrlFactory,
  private val channelLogoUriFactory: ChannelLogoUriFactory,
  private val channelFieldProvider: ChannelField,
  private val creditsFactory: CreditsFactory,
  private val updateEpgInteractor: UpdateEpgInteractor,
  private val getConnectedContentUseCase: ConnectedContentUseCase,
  private val getExternalContentActionUseCase: ExternalContentActionUseCase,
  private val getNonLiveProgressPercentUseCase: NonLiveProgressPercentUseCase,
  private val getWatchButtonsStateUseCase: WatchButtonsStateUseCase,
  private val progressRepository: ProgressRepository,
  private val replayAdHelper: ReplayAdPolicy
) : BasePresenter<DetailView>(),
  RecordingCallbacks,
  RecordingButtonControls,
  RecordingStatusCallbacks,
  QualityCallbacks,
  ChannelsDataProvider.Listener,
  Playable {

  // data
  private var channel: ChannelData? = null
  // Registered with each load subscription below; detachView calls D() on it.
  private val disposables = am.b_2()
  // Set once details tracking has been issued, so trackDetails sends at most one event per
  // presenter instance.
  private var trackingSent: Boolean = false
  // Program id used for the EPG lookup and the progress query; null means none is known.
  private var showId: Long? = null
  // Channel id used to look up the EPG show and to resolve channel whenever the channel list
  // updates.
  private var channelCid: String? = null
  private var programInfo: ProgramInfo? = null
  private var avodVideo: AvodVideo? = null
  // First watch-progress entry for showId. While it is non-null, onWatchClicked never picks live
  // playback.
  private var progressList: WatchProgress? = null
  // Handle of the session subscription made in onStart, stored so onStop can act on it.
  private var progressDisposable: am.c_2? = null

  // 0 shows no images, 1 uses the extended broadcast time format
  private var detailsType: Int = 1
  // Connected content from loadConnectedContent; the watch buttons use it, and onWatchClicked uses
  // it as the last fallback.
  private var aggregatedContent: List<AggregatedContent> = emptyList()

  // Routes every recording-related callback of mobileRecordingPresenter back to this presenter.
  // That presenter must be attached before loadData calls observeRecordingInfo on it.
  override fun attachView(view: DetailView) {
    super.attachView(view)
    mobileRecordingPresenter.attachView(view)
    mobileRecordingPresenter.setRecordingCallbacks(this)
    mobileRecordingPresenter.setButtonControls(this)
    mobileRecordingPresenter.setStatusCallbacks(this)
    mobileRecordingPresenter.setQualityCallbacks(this)
    mobileRecordingPresenter.setPlayableCallbacks(this)
  }

  override fun onStart() {
    super.onStart()
    // Every session emission triggers refresh, so the screen redraws when the session changes (for
    // example replay availability). Errors are dropped silently and never reach the view.
    progressDisposable = zSessionManager.observeSession()
      .n0(RxSchedulers.io())
      .Y(RxSchedulers.mainThread())
      .k0(
        { refresh() },
        { /* errors are ignored */ }
      )
  }

  override fun onStop() {
    super.onStop()
    progressDisposable?.D()
  }

  override fun detachView() {
    super.detachView()
    // Stops channel updates that loadData registered; otherwise onChannelsDataUpdated could run
    // after the view is gone.
    channelsDataProvider.removeListener(this)
    disposables.D()
  }

  override fun onDestroy() {
    super.onDestroy()
    mobileRecordingPresenter.destroy()
  }

  override fun onSaveInstanceState(outState: Bundle?) {
    outState?.let {
      // A null showId is stored as 0; onCreate maps any id of 0 or below back to null.
      it.putLong("details_bundle_show_id", showId ?: 0L)
      it.putInt("details_bundle_type", detailsType)
      channel?.let { channel ->
        it.putParcelable("details_bundle_channel", channel.channel)
      }
      it.putString("details_bundle_channel_cid", channelCid)
      it.putParcelable("details_bundle_program_info", programInfo)
      it.putParcelable("details_bundle_avod_video", avodVideo)
    }
    super.onSaveInstanceState(outState)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Requires an attached view; the arguments are read from it below.
    val view = view!!
    savedInstanceState?.let {
      programInfo = it.getParcelable("details_bundle_program_info")
      it.getString("details_bundle_teaser_cid")
      // An id in the restored ProgramInfo wins over the separately saved show id.
      val programId = programInfo?.programId ?: it.getLong("details_bundle_show_id")
      setShowId(if (programId > 0L) programId else null)
      val ch = it.getParcelable<Parcelable>("details_bundle_channel") as? Channel
      ch?.let { channel = channelDataFactory.create(ch) }
      channelCid = it.getString("details_bundle_channel_cid")
      avodVideo = it.getParcelable("details_bundle_avod_video")
      detailsType = it.getInt("details_bundle_type")
    }

    // Screen arguments are read after the saved state, so any field they set replaces the restored
    // value.
    view.getArguments()?.let {
      it.getString("details_bundle_teaser_cid")
      // A program plus a channel takes precedence over an AVOD video, which takes precedence over
      // a bare show id and channel id.
      if (it.getParcelable<Parcelable>("details_bundle_program_info") != null &&
        it.getParcelable<Parcelable>("details_bundle_channel") != null
      ) {
        val info = it.getParcelable<Parcelable>("details_bundle_program_info") as? ProgramInfo
        programInfo = info
        info?.let { pi ->
          setShowId(pi.programId)
          channelCid = pi.cid
        }
        val ch = it.getParcelable<Parcelable>("details_bundle_channel") as? Channel
        ch?.let {
          channel = channelDataFactory.create(ch)
          // When both are present, the channel's cid replaces the program's cid set just above.
          channelCid = channel?.cid
        }
      } else if (it.getParcelable<Parcelable>("details_bundle_avod_video") != null) {
        avodVideo = it.getParcelable("details_bundle_avod_video")
      } else {
        // A missing show id reads as 0L. hasValidShowId only rejects null and -1, so 0 still
        // counts as valid.
        setShowId(it.getLong("details_bundle_show_id"))
        channelCid = it.getString("details_bundle_channel_cid")
      }
      // A missing type reads as 0, which turns off images and selects the compact time style.
      detailsType = it.getInt("details_bundle_type")
    }
  }

  // Sets the detail image from the program, then the recording, then the AVOD video. Each later
  // non-null URL overwrites the earlier one, so the last available source is the one shown.
  fun updateImages(programInfo: ProgramInfo?, recordingInfo: RecordingInfo?) {
    if (detailsType == 0) {
      return
    }

    programInfo?.let {
      setImage(zapiImageUrlFactory.createImageUrl(it.imageToken, ImageSize.DETAIL_HIGH))
    }
    recordingInfo?.let {
      setImage(zapiImageUrlFactory.createImageUrl(it.imageToken, ImageSize.DETAIL_HIGH))
    }
    avodVideo?.let {
      setImage(zapiImageUrlFactory.createImageUrl(it.imageToken, ImageSize.DETAIL_HIGH))
    }
  }

  /**
   * Updates progress in percent for non-live detail view (VOD, recording, replayTv).
   */
  fun updateProgress(
    progressList: WatchProgress?,
    programInfo: ProgramInfo?,
    recordingInfo: RecordingInfo?,
    channelData: ChannelData?
  ) {
    val view = view ?: return
    // Stored progress for VOD, recordings or replay comes first. Live progress is used only when
    // that gives null and the program is currently running.
    val progress = getNonLiveProgressPercentUseCase
      .execute(
        progressList,
        programInfo,
        recordingInfo,
        null,
        channelData
      )
    if (progress != null) {
      view.setProgress(progress)
      view.showProgress()
    } else if (programInfoHelper.isRunning(programInfo)) {
      val livePercent = programInfoHelper.liveProgressPercent(
        programInfo!!.startInMillis,
        programInfo.endInMillis
      )
      // A null live percent leaves the progress bar exactly as it was; it is not hidden.
      if (livePercent != null) {
        view.setProgress(livePercent.toFloat())
        view.showProgress()
      }
    } else {
      view.hideProgress()
    }
  }

  // Precondition: showId must be non-null. loadData only calls this after hasValidShowId passes
  // and channelCid is set. A success runs onProgramInfoLoaded; a failure runs onShowError, which
  // closes the screen.
  fun loadEpg() {
    jm.a_2.a(
      epgRepository.findShow(showId!!, channelCid, true)
        .H(RxSchedulers.io())
        .x(RxSchedulers.mainThread())
        .F(
          { programInfo: ProgramInfo -> onProgramInfoLoaded(programInfo) },
          { throwable -> onShowError(throwable) }
        ),
      disposables
    )
  }

  fun setShowId(showId: Long?) {
    this.showId = showId
  }

  // Entry point after onCreate. It loads the EPG show when ids allow, resolves the channel if none
  // was passed in, renders at once when a program or video is already known, and starts the
  // recording-info and progress streams.
  fun loadData() {
    if (hasValidShowId(showId) && channelCid != null) {
      loadEpg()
    }

    if (channel == null) {
      channelsDataProvider.addListener(this)
      channelsDataProvider.loadChannels()
      val channels = channelsDataProvider.allChannelList
      // If channels are already cached, they are applied now instead of waiting for the listener
      // callback.
      if (channels.isNotEmpty()) {
        onChannelsDataUpdated(channelsDataProvider)
      }
    }

    if (programInfo != null || avodVideo != null) {
      updateAllViews()
    }

    observeRecordingInfo()
    loadProgressList()
  }

  override fun onRecordingError() {}

  override fun onChannelsDataUpdated(channelsDataProvider: ChannelsDataProvider) {
    // Overwrites channel with the lookup result for channelCid, which may be null when no channel
    // matches.
    channel = channelsDataProvider.findChannelData(channelCid)
    updateAllViews()
  }

  fun close() {
    val view = view
    view?.finish()
  }

  fun showRecordingExpirationInfo() {
    alertDialogProvider.createDialogBuilder()
      .setMessage(R.string.recording_expiration_info_mesage)
      .setPositiveButton(R.string.ok, null)
      .show()
  }

  // Picks one playback action. AVOD comes first, then live, replay, recording and connected
  // content; a restricted channel stops everything except AVOD.
  fun onWatchClicked() {
    val view = view ?: return

    // check if the content is an AVOD video
    if (avodVideo != null) {
      watchAvod()
    } else {
      // check if channel is accessible for user
      channel?.let {
        if (channelFieldProvider.isRestricted(it)) {
          view.showChannelNotAccessible()
          return
        }
      }

      // live first, then replay, recording and finally connected content
      val recordingInfo = mobileRecordingPresenter.currentRecordingInfo()
      // Live is chosen only when no watch progress exists; any stored progress sends the user on
      // to replay or recording.
      if (isLiveWatchable(programInfo) && progressList == null) {
        watchLive()
      } else if (isReplayAvailable() && isRecordingIncomplete(recordingInfo)) {
        watchReplay(ReplayAdType.PLAY)
      } else if (isRecordingAvailable(recordingInfo)) {
        watchRecording(recordingInfo!!)
      } else if (hasConnectedContent(aggregatedContent)) {
        handleAggregatedContentClick(aggregatedContent)
      }
    }
  }

  private fun watchRecording(recInfo: RecordingInfo) {
    validateAndWatch(
      params = watchIntentParamsFactory.createRecordings(
        recInfo,
        Tracking.Screen.DETAILS,
        -1L,
        true
      )
    )
  }

  // True for a recording that has not failed and whose start time is in the past, so a recording
  // still in progress counts as available.
  private fun isRecordingAvailable(recordingInfo: RecordingInfo?): Boolean =
    recordingInfo != null && !programInfoHelper.isRecordingFailed(recordingInfo) &&
      programInfoHelper.isInPast(recordingInfo.startInMillis)

  private fun openExternalContent(externalContent: ExternalContent) {
    // Url and Link results both open their url; Unsupported does nothing.
    when (
      val contentLink =
        getExternalContentActionUseCase.execute(true, externalContent)
    ) {
      is ExternalContentActionUseCase.ExternalContentResult.Url -> view?.openUrl(contentLink.url)
      is ExternalContentActionUseCase.ExternalContentResult.Link -> view?.openUrl(contentLink.url)
      is ExternalContentActionUseCase.ExternalContentResult.Unsupported -> {
        // nothing to open
      }
    }
  }

  // Precondition: avodVideo is non-null; onWatchClicked checks this before calling.
  private fun watchAvod() {
    validateAndWatch(
      params = AvodWatchIntentParams(
        avodVideo!!,
        Tracking.Screen.DETAILS,
        -1L,
        true
      )
    )
  }

  // Precondition: channel is non-null. onWatchLiveClicked reaches this without the restriction
  // check done in onWatchClicked.
  private fun watchLive() {
    validateAndWatch(
      params = LiveWatchIntentParams(
        channel!!.cid,
        Tracking.Screen.DETAILS
      )
    )
  }

  private fun isReplayAvailable(): Boolean =
    programInfoHelper.canReplay(channel, programInfo)

  private fun watchVodEpisode(episode: VodEpisode, vodStatus: VodStatus) {
    // Runtime is converted from minutes to milliseconds; 45 minutes becomes 2,700,000. The term
    // token comes from the first term of the first catalog, or null if either list is missing or
    // empty.
    val vodEpisodeData = VodEpisodePlayableData(
      episode.id,
      episode.title ?: "",
      episode.subtitle ?: "",
      episode.imageToken,
      episode.runtimeInMinutes * 60000L,
      episode.termsCatalogs?.firstOrNull()?.terms?.firstOrNull()?.token,
      episode.seriesId,
      episode.seasonId,
      episode.episodeNumber,
      episode.seasonNumber
    )

    validateAndWatch(
      params = VodEpisodeWatchIntentParams(
        vodEpisodeData,
        vodStatus,
        Tracking.Screen.DETAILS,
        -1L
      )
    )
  }

  private fun watchVodMovie(movie: VodMovie, status: VodStatus, term: Term) {
    validateAndWatch(
      params = VodMovieWatchIntentParams(
        movie,
        status,
        term,
        Tracking.Screen.DETAILS,
        -1L
      )
    )
  }

  // Same replay path as the watch button, but the ad policy is asked with the WATCH_FROM_BEGINNING
  // type.
  fun watchFromBeginning() {
    watchReplay(ReplayAdType.WATCH_FROM_BEGINNING)
  }

  fun refresh() {
    updateAllViews()
  }

  override fun onSeriesRecordingAdded() {
    // empty
  }

  override fun isPlayerScreen(): Boolean = false

  override fun onSeriesRecordingRemoved() {
    // empty
  }

  override fun onRecordingAdded() {
    // empty
  }

  fun onRecordingButtonClicked() {
    mobileRecordingPresenter.onRecordClicked(Tracking.Screen.DETAILS.trackingName())
  }

  override fun onRecordingRemoved() {
    // empty
  }

  fun onWatchLiveClicked() {
    watchLive()
  }

  // Redraws the whole screen from the current fields. Progress and titles use the current
  // recording or else the last one. Broadcast time uses the current recording only when it has
  // valid times, else the last one. Images, the series flag and the buttons use the current
  // recording only.
  private fun updateAllViews(
    optinalRecordingInfo: RecordingInfo? = mobileRecordingPresenter.currentRecordingInfo(),
    optinalRecordingInfoCurrent: RecordingInfo? = mobileRecordingPresenter.lastRecordingInfo()
  ) {
    val view = view ?: return
    // Nothing is drawn until the view reports ready.
    if (!view.isReady()) return
    updateLogo(channel)
    updateImages(programInfo, optinalRecordingInfo)
    updateProgress(
      progressList,
      programInfo,
      optinalRecordingInfo ?: optinalRecordingInfoCurrent,
      channel
    )
    updateBroadcastTime(
      programInfo,
      if (hasRecordingTimes(
          optinalRecordingInfo
        )
      ) optinalRecordingInfo else optinalRecordingInfoCurrent
    )
    updateSeriesFlag(programInfo, optinalRecordingInfo)
    updateAvailabilityHint()
    updateTitle(programInfo, optinalRecordingInfo ?: optinalRecordingInfoCurrent)
    updateEpisodeTitle(programInfo, optinalRecordingInfo ?: optinalRecordingInfoCurrent)
    updateDescriptionAndCredits(programInfo)
    updateRecordingAndContent(
      programInfo,
      optinalRecordingInfo,
      channel,
      aggregatedContent,
      progressList
    )
    // Runs on every redraw, but trackDetails sends only once.
    trackDetails(programInfo, channel, avodVideo)
  }

  fun updateSeriesFlag(programInfo: ProgramInfo?, optinalRecordingInfo: RecordingInfo?) {
    // The Elvis chain falls through only on null, so a program with seriesId 0 hides the button
    // even if the recording has a series.
    val isSeriesRecording = (programInfo?.seriesId ?: optinalRecordingInfo?.seriesId ?: 0) > 0
    view?.setSeriesButtonVisible(isSeriesRecording)
  }

  fun updateLogo(channel: ChannelData?) {
    val view = view ?: return
    // A channel logo wins. The AVOD brand logo is tried only when channel is null, and is set only
    // when the URL is not empty.
    channel?.let {
      val logoUrl =
        channelLogoUriFactory.createLogoUri(it, ChannelData.DETAIL_LOGO_SIZE, LogoBackColor.BLACK, false)
      view.setLogoUrl(logoUrl)
    } ?: avodVideo?.let {
      val logo =
        zapiImageUrlFactory.createLogoUrl(it.brandLogoToken, ImageOptions.Config(true))

      if (!stringProvider.isEmpty(logo)) {
        view.setLogoUrl(logo)
      }
    }
  }

  private fun updateTitle(programInfo: ProgramInfo?, recordingInfo: RecordingInfo?) {
    val view = view ?: return
    // Falls back from program to recording to AVOD title, then to a "not available" string, so the
    // title is always visible.
    val title = when {
      !programInfo?.title.isNullOrBlank() -> programInfo!!.title
      !recordingInfo?.title.isNullOrBlank() -> recordingInfo!!.title
      !avodVideo?.title.isNullOrBlank() -> avodVideo!!.title
      else -> stringProvider.getString(R.string.program_info_not_available)
    }
    view.setTitle(title)
    view.setTitleVisibility(View.VISIBLE)
  }

  private fun updateEpisodeTitle(programInfo: ProgramInfo?, recordingInfo: RecordingInfo?) {
    val view = view ?: return
    // Same fallback order as the title, with the AVOD subtitle as the video's episode title.
    val episodeTitle = when {
      !programInfo?.episodeTitle.isNullOrBlank() -> programInfo!!.episodeTitle
      !recordingInfo?.episodeTitle.isNullOrBlank() -> recordingInfo!!.episodeTitle
      !avodVideo?.subtitle.isNullOrBlank() -> avodVideo!!.subtitle
      else -> stringProvider.getString(R.string.program_info_not_available)
    }
    view.setEpisodeTitle(episodeTitle)
    view.setEpisodeTitleVisibility(View.VISIBLE)
  }

  // Joins season/episode, first genre, country, production year, duration and parental rating with
  // three spaces, skipping empty parts. For example, season 2, episode 5, genres ["Drama"], 90
  // minutes and rating "12", with no country or year, gives "<season label>2<episode label>05
  // Drama   90 <minute plural>   12".
  private fun buildInfoLine(): String {
    val productionYear: Int
    val season: Int?
    val episode: Int?
    val durationInMinutes: Int
    val countryCode: String?
    val parentalRating: String?
    val genres: List<String?>?

    if (programInfo == null || programInfo == PowerGuide.INVALID_PROGRAM_INFO) {
      // An AVOD video supplies the data when the program is missing or is the INVALID_PROGRAM_INFO
      // marker; the video has no episode, season or rating.
      if (avodVideo != null) {
        productionYear = avodVideo!!.year
        durationInMinutes = ProgramInfoHelper.videoDurationInMinutes(avodVideo!!)
        countryCode = avodVideo!!.countries
        parentalRating = ""
        genres = avodVideo!!.genres
        episode = null
        season = null
      } else {
        // -1 marks year and duration as absent; the checks below skip year unless it is above 0
        // and duration unless it is 0 or more.
        productionYear = -1
        durationInMinutes = -1
        countryCode = null
        genres = null
        episode = null
        season = null
        parentalRating = ""
      }
    } else {
      productionYear = programInfo!!.productionYear
      durationInMinutes = ProgramInfoHelper.programDurationInMinutes(
        programInfo
      )
      countryCode = programInfo!!.productionCountryCode
      genres = programInfo!!.genresList
      parentalRating = programInfo!!.fsk
      episode = programInfo!!.episode
      season = programInfo!!.season
    }

    val infoLine = StringBuilder()

    if (episode != null) {
      // A missing season prints as 0 while the episode number is padded to two digits, so episode
      // 5 shows as "05".
      val seasonValue = season ?: 0
      infoLine.append(
        stringProvider
          .getString(R.string.details_season_number)
      )
        .append(seasonValue)
        .append(stringProvider.getString(R.string.details_episode_number))
        .append(
          Strings.padStart(
            episode.toString(), 2, '0'
          )
        )
    }
    if (genres != null && genres.isNotEmpty()) {
      if (!TextUtils.isEmpty(infoLine)) {
        infoLine.append("   ")
      }
      infoLine.append(genres[0])
    }
    if (!TextUtils.isEmpty(countryCode)) {
      if (!TextUtils.isEmpty(infoLine)) {
        infoLine.append("   ")
      }
      infoLine.append(countryCode)
    }
    if (productionYear > 0) {
      if (!TextUtils.isEmpty(infoLine)) {
        infoLine.append("   ")
      }
      infoLine.append(productionYear)
    }
    if (durationInMinutes >= 0) {
      if (!TextUtils.isEmpty(infoLine)) {
        infoLine.append("   ")
      }
      infoLine.append(durationInMinutes)
        .append(" ")
        .append(
          stringProvider.getQuantityString(
            R.plurals.recall_availability_window_hint_minute,
            durationInMinutes
          )
        )
    }
    if (!TextUtils.isEmpty(parentalRating)) {
      if (!TextUtils.isEmpty(infoLine)) {
        infoLine.append("   ")
      }
      infoLine.append(parentalRating)
    }
    return infoLine.toString()
  }

  // Operator precedence makes this "no recording, or (available and partial)". A complete
  // available recording is false, so the recording is played instead of replay.
  private fun isRecordingIncomplete(recording: RecordingInfo?): Boolean =
    recording == null || isRecordingAvailable(recording) && recording.isPartial

  // Only shows a hint; an empty result leaves any earlier hint in place.
  private fun updateAvailabilityHint() {
    val view = view ?: return
    val availabilityHint = buildReplayHint(programInfo, channel)
    if (!availabilityHint.isNullOrBlank()) {
      view.showAvailabilityHint(availabilityHint)
    }
  }

  // Returns a remaining-replay text, or null unless the channel has replay, the program can be
  // replayed and the session reports replay AVAILABLE.
  private fun buildReplayHint(programInfo: ProgramInfo?, channel: ChannelData?): String? {
    var hoursLeft: Long
    val minuteInSeconds = 60L
    val hourInSeconds = 60 * minuteInSeconds
    val dayInSeconds = 24 * hourInSeconds

    if (isReplayAllowed(channel)) {
      val minutesText = stringProvider.getString(R.string.recall_availability_window_hint)
      hoursLeft = -1

      if (programInfoHelper.canReplay(channel, programInfo) && hasReplayAvailability()) {
        val currentTime = Calendar.getInstance().timeInMillis
        val secondsLeft = (programInfo!!.replayUntilInMillis - currentTime) / 1000
        // Despite its name, hoursLeft holds seconds here; the -1 default keeps the result null
        // when the checks above fail.
        hoursLeft = secondsLeft
      }

      if (hoursLeft > 0) {
        return when {
          // With 5,400 s left this gives 90 minutes. Anything under 60 s still shows 1 minute
          // because of the max.
          hoursLeft < 2 * hourInSeconds -> {
            val minutes = Math.max(1, (hoursLeft / minuteInSeconds).toInt())
            "$minutesText $minutes ${stringProvider.getQuantityString(
              R.plurals.recall_availability_window_hint_minute, minutes
            )}"
          }
          hoursLeft < dayInSeconds -> {
            // Rounded to the nearest hour; 30,000 s is 8.33 hours, shown as 8.
            val hours = (hoursLeft.toFloat() / hourInSeconds).roundToInt()
            "$minutesText $hours ${stringProvider.getQuantityString(
              R.plurals.recall_availability_window_hint_hour, hours
            )}"
          }
          else -> {
            // Rounded to the nearest day from one day upward; 200,000 s is 2.31 days, shown as 2.
            val days = (hoursLeft.toFloat() / dayInSeconds).roundToInt()
            "$minutesText $days ${stringProvider.getQuantityString(
              R.plurals.recall_availability_window_hint_day, days
            )}"
          }
        }
      }
    }
    return null
  }

  private fun updateBroadcastTime(programInfo: ProgramInfo?, recordingInfo: RecordingInfo?) {
    val view = view ?: return
    // detailsType 1 selects the extended style and any other value the compact one. Program times
    // win over recording times, and each needs both start and end above 0.
    val broadcastTime: String? = if (detailsType == 1) {
      when {
        hasProgramTimes(programInfo) -> dateFormatHelper.formatProgramTime(programInfo!!, ProgramDateFormatter.DisplayStyle.EXTENDED)
        hasRecordingTimes(recordingInfo) -> dateFormatHelper.formatRecordingTime(recordingInfo!!, ProgramDateFormatter.DisplayStyle.EXTENDED)
        else -> null
      }
    } else {
      when {
        hasProgramTimes(programInfo) -> dateFormatHelper.formatProgramTime(programInfo!!, ProgramDateFormatter.DisplayStyle.COMPACT)
        hasRecordingTimes(recordingInfo) -> dateFormatHelper.formatRecordingTime(recordingInfo!!, ProgramDateFormatter.DisplayStyle.COMPACT)
        else -> null
      }
    }

    // A blank result leaves the current broadcast time and its visibility unchanged.
    if (!broadcastTime.isNullOrBlank()) {
      view.setBroadcastTime(broadcastTime)
      view.setBroadcastTimeVisibility(View.VISIBLE)
    }
  }

  private fun updateDescriptionAndCredits(programInfo: ProgramInfo?) {
    val meta = buildInfoLine()
    var description = programInfo?.description
    var credits: List<Person>? = null

    // The AVOD description is used when there is no program or the program has no description.
    if (programInfo == null || description == null) {
      description = avodVideo?.description
    }

    // A present program always builds credits from its cast and crew, treating null lists as
    // empty.
    if (programInfo != null) {
      credits = creditsFactory.createCredits(
        /* cast = */ programInfo.cast?.toList() ?: emptyList(),
        /* crew = */ programInfo.crew?.toList() ?: emptyList()
      )
    }

    // AVOD credits are used only when no program credits were built.
    if (credits == null) {
      avodVideo?.let {
        credits = creditsFactory.createAvodCredits(it.credits)
      }
    }
    view?.setDescription(description, meta, credits)
  }

  fun updateRecordingAndContent(
    programInfo: ProgramInfo?,
    recordingInfo: RecordingInfo?,
    channel: ChannelData?,
    aggregatedContent: List<AggregatedContent>,
    progressList: WatchProgress?
  ) {
    val view = view ?: return
    // The button state comes from program, recording, channel, AVOD video, connected content and
    // progress together. This is also the only redraw done by the recording, progress and
    // connected-content streams.
    val buttons =
      getWatchButtonsStateUseCase.execute(
        programInfo,
        recordingInfo,
        channel,
        avodVideo,
        null,
        aggregatedContent,
        progressList
      )
    view.setPrimaryButton(buttons.primaryButton)
    view.setSecondaryButton(buttons.secondaryButton)
    view.setTertiaryButton(buttons.tertiaryButton)
  }

  private fun trackDetails(programInfo: ProgramInfo?, channel: ChannelData?, avodVideo: AvodVideo?) {
    // trackingSent is set only once params are built, so calls before a program or video is known
    // are retried on later redraws.
    if (trackingSent) {
      return
    }
    val params = when {
      programInfo != null -> TrackDetailsUseCase.Params.Program(programInfo, channel)
      avodVideo != null -> TrackDetailsUseCase.Params.Avod(avodVideo)
      else -> null
    }
    if (params != null) {
      val tracking = trackDetailsUseCase.execute(params)
        .q(RxSchedulers.io())
        .m(RxSchedulers.mainThread())
      jm.a_2.a(RxExtensions.subscribeCompletable(tracking), disposables)
      trackingSent = true
    }
  }

  // Only null and -1 are rejected; 0 and other values pass.
  private fun hasValidShowId(showId: Long?): Boolean = showId != null && showId != -1L

  private fun loadProgressList() {
    // Without a showId no progress is requested and progressList stays null.
    showId?.let { id ->
      jm.a_2.a(
        RxExtensions.subscribeObservable(
          progressRepository
            .getProgress(id, true)
            .n0(RxSchedulers.io())
            .Y(RxSchedulers.mainThread())
        ) {
          // Only the first entry is kept; an empty emission resets progressList to null.
          progressList = it.firstOrNull()
          updateProgress(
            progressList,
            programInfo,
            mobileRecordingPresenter.currentRecordingInfo() ?: mobileRecordingPresenter.lastRecordingInfo(),
            channel
          )
          updateRecordingAndContent(programInfo, mobileRecordingPresenter.currentRecordingInfo(), channel, aggregatedContent, progressList)
        },
        disposables
      )
    }
  }

  override fun setExpirationStatusVisibility(visibility: Int) {
    view?.setExpirationStatusVisibility(visibility)
  }

  override fun setRecordingProgressVisibility(visibility: Int) {
    view?.setRecordingProgressVisibility(visibility)
  }

  override fun setRecordingStatusVisibility(visibility: Int) {
    view?.setRecordingStatusVisibility(visibility)
  }

  override fun setRecordingProgress(progress: Int) {
    view?.setRecordingProgress(progress)
  }

  override fun setQuality(quality: CharSequence) {
    view?.setQuality(quality)
  }

  override fun setQualityVisibility(visibility: Int) {
    view?.setQualityVisibility(visibility)
    // Quality info counts as visible only for View.VISIBLE; both INVISIBLE and GONE give false.
    view?.setQualityInfoVisible(visibility == View.VISIBLE)
  }

  override fun setRecordingStatusIcon(drawable: Int) {
    view?.setRecordingStatusIcon(drawable)
  }

  override fun clearWatchButton() {
    // Only the primary button is cleared; the secondary and tertiary buttons keep their state.
    view?.setPrimaryButton(null)
  }

  override fun setRecordingButtonText(text: Int) {
    view?.setRecordingButtonText(text)
  }

  override fun setRecordingButtonVisibility(visibility: Int) {
    view?.setRecordingButtonVisibility(visibility)
    // As with quality, recording info counts as visible only for View.VISIBLE.
    view?.setRecordingInfoVisible(visibility == View.VISIBLE)
  }

  override fun setRecordingButtonActivated(activated: Boolean) {
    view?.setRecordingButtonActivated(activated)
  }

  override fun setRecordingButtonIconFont(iconFont: Int) {
    view?.setRecordingButtonIconFont(iconFont)
  }

  // Opens the series only when a positive series id and a non-blank channel id exist. Each is
  // taken from the program first and then from the current recording, so the two values can come
  // from different sources.
  fun updateSeriesInfo() {
    val seriesId = programInfo?.seriesId
      ?: mobileRecordingPresenter.currentRecordingInfo()?.seriesId
      ?: 0
    val seriesChannelCid = programInfo?.cid ?: mobileRecordingPresenter.currentRecordingInfo()?.cid

    if (seriesId > 0 && !seriesChannelCid.isNullOrBlank()) {
      view?.openSeries(seriesChannelCid, seriesId)
    }
  }

  /**
   * Shows the expiration status of the recording.
   */
  override fun setExpirationStatus(expirationStatus: String) {
    view?.showExpirationStatus(expirationStatus)
  }

  fun showSdQualityInfo() {
    alertDialogProvider.createDialogBuilder()
      .setMessage(R.string.recording_status_quality_sd_info_message)
      .setPositiveButton(R.string.ok, null)
      .show()
  }

  /*
  * RecordingStatusCallbacks
  */

  override fun setRecordingStatus(recordingStatus: String) {
    view?.setRecordingStatus(recordingStatus)
  }

  private fun hasReplayAvailability(): Boolean {
    // No session info means no replay availability.
    val sessionInfo = zSessionManager.sessionInfo()
    return sessionInfo != null &&
      sessionInfo.replayAvailability() === ZSessionInfo.ZReplayAvailability.AVAILABLE
  }

  private fun hasProgramTimes(programInfo: ProgramInfo?): Boolean {
    return programInfo != null && programInfo.startInMillis > 0 && programInfo.endInMillis > 0
  }

  private fun hasRecordingTimes(recordingInfo: RecordingInfo?): Boolean =
    recordingInfo != null && recordingInfo.startInMillis > 0 && recordingInfo.endInMillis > 0

  private fun setImage(imageUrl: String?) {
    if (imageUrl != null) {
      view?.setImageUrl(imageUrl)
    }
  }

  private fun onProgramInfoLoaded(programInfo: ProgramInfo) {
    this.programInfo = programInfo
    mobileRecordingPresenter.setProgramInfo(programInfo)
    updateAllViews()
    loadConnectedContent(programInfo.connectedContents)
  }

  // Any EPG load failure is logged, shown as a generic error and closes the screen.
  private fun onShowError(throwable: Throwable) {
    val view = view ?: return
    Logger.error(TAG, "Error observing show data", throwable)
    val unknownError = stringProvider.getString(R.string.unknown_error)
    view.showError(unknownError)
    view.finish()
  }

  // Stores the resolved content and refreshes only the buttons. onWatchClicked reads the stored
  // list later for its last fallback.
  fun loadConnectedContent(connectedContent: List<ConnectedContent>) {
    jm.a_2.a(
      RxExtensions.subscribeSingle(
        getConnectedContentUseCase
          .execute(connectedContent)
          .H(RxSchedulers.io())
          .x(RxSchedulers.mainThread())
      ) { agc ->
        this.aggregatedContent = agc
        updateRecordingAndContent(
          programInfo,
          mobileRecordingPresenter.currentRecordingInfo(),
          channel,
          aggregatedContent,
          progressList
        )
      },
      disposables
    )
  }

  private fun validateAndWatch(params: WatchIntentParams) {
    // The view is captured when validation starts, and that same instance receives the result.
    val view = view ?: return

    jm.a_2.a(RxExtensions.subscribeSingle(
      watchIntentParamsValidator.validate(params)
        .H(RxSchedulers.io())
        .x(RxSchedulers.mainThread())
    ) { validationResult ->
      when (validationResult) {
        is Successful -> {
          view.play(params)
        }
        is WifiNeededError, is HiQNeededError -> {
          view.showConnectionRequirement()
        }
        is ChannelUnavailableError -> {
          view.showChannelUnavailable()
        }
        is ReplayIsNotAllowed -> {
          view.showReplayNotAllowed()
        }
      }
    }, disposables)
  }

  private fun isReplayAllowed(channel: ChannelData?): Boolean {
    return channel != null && channelFieldProvider.hasReplay(channel)
  }

  // Acts on the first entry whose item is Playable. Movies play with the term from that item,
  // episodes play as VOD, external links open in the browser, and other content types are ignored.
  private fun handleAggregatedContentClick(connectedContent: List<AggregatedContent>) {
    val firstContent = findFirstPlayableContent(connectedContent)
    if (firstContent != null) {
      if (firstContent.item is AggregatedContent.Item.Playable) {
        if (firstContent is MovieContent) {
          watchVodMovie(
            firstContent.movie,
            firstContent.status,
            (firstContent.item as AggregatedContent.Item.Playable).term
          )
        } else if (firstContent is EpisodeContent) {
          watchVodEpisode(firstContent.episode, firstContent.status)
        } else if (firstContent is ExternalContentLink) {
          openExternalContent(firstContent.content)
        }
      }
    }
  }

  private fun findFirstPlayableContent(
    connectedContent: List<AggregatedContent>
  ): AggregatedContent? = connectedContent.firstOrNull {
    it.item is AggregatedContent.Item.Playable
  }

  private fun hasConnectedContent(connectedContent: List<AggregatedContent>): Boolean {
    return findFirstPlayableContent(connectedContent) != null
  }

  private fun isLiveWatchable(programInfo: ProgramInfo?): Boolean {
    // The INVALID_PROGRAM_INFO marker with a known channel always counts as live-watchable; all
    // other cases defer to programInfoHelper.canWatchLive.
    return if (programInfo == PowerGuide.INVALID_PROGRAM_INFO && channel != null) {
      true
    } else {
      programInfoHelper.canWatchLive(programInfo)
    }
  }

  // Each recording-info emission redraws only the buttons, using the emitted value or null when it
  // is empty.
  private fun observeRecordingInfo() {
    jm.a_2.a(
      RxExtensions.subscribeObservable(
        mobileRecordingPresenter.observeRecordingInfo()
          .n0(RxSchedulers.io())
          .Y(RxSchedulers.mainThread())
      ) { recordingInfo ->
        updateRecordingAndContent(
          programInfo,
          recordingInfo.orNull(),
          channel,
          aggregatedContent,
          progressList
        )
      },
      disposables
    )
  }

  private fun watchReplay(adType: ReplayAdType) {
    // Precondition: programInfo is non-null. The watch button reaches this only after canReplay
    // accepted the program.
    val showPreGate = programInfo!!

    validateAndWatch(
      params = ReplayWatchIntentParams(
        showPreGate,
        Tracking.Screen.DETAILS,
        -1L,
        replayAdHelper.isAdRequired(adType),
        true
      )
    )
    // Asks for an EPG update around the replayed program's start time; validation results arrive
    // later, so this runs before playback starts.
    updateEpgInteractor.updateEpg(programInfo?.startInMillis ?: 0L)
  }

  private companion object {
    /**
     * Log tag used by onShowError.
     */
    private val TAG = DetailPresenter::class.java.simpleName
  }
}
