/*
 * Binds one episode card in a RecyclerView list. It inflates the layout, looks up the child views
 * once, and on each bind pushes the view state into live views that update themselves: the
 * progress bar, the time text, the thumbnail and the recording icon. It also sets the styling and
 * click handlers. Clicks and recording changes are forwarded to the optional listener. Because
 * bind starts the live views' updates and attaches a recording listener, recycle must follow to
 * stop them and detach it.
 */
package app.ui.episode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.config2.ViewIds
import app.hub.listener.TrackingObjectProvider
import app.injection.getColor
import app.util.setVisible

import com.sak.player.R
import com.lanvonex.core.component.hub.series.EpisodeAction
import com.lanvonex.core.component.hub.series.EpisodeListView
import com.lanvonex.core.component.hub.series.EpisodeViewState
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.core.views.live.LiveProgressBarView
import com.lanvonex.core.views.live.LiveProgressTimeTextView
import com.lanvonex.core.views.live.LiveThumbImageView
import com.lanvonex.core.views.live.RecordingStatusLiveIconTextView

import presenters.RecordingPresenter
import presenters.TimeProgressPresenter
import recording.RecordingViewState

/**
 * The item is inflated with attachToRoot set to false because RecyclerView adds the item view to
 * its parent itself.
 */
class EpisodeViewHolder(
  parent: ViewGroup,
  liveProgressTimeViewPresenter: TimeProgressPresenter,
  recordingStatusLiveIconPresenter: RecordingPresenter,
  private val collectionTrackingProvider: TrackingObjectProvider
) : RecyclerView.ViewHolder(
  LayoutInflater.from(parent.context).inflate(R.layout.list_type_episode_item, parent, false)
) {
  /**
   * The child views are resolved once here so that repeated binds skip the view lookups.
   */
  private val cardView = itemView.findViewById<CardView>(ViewIds.cardView)
  private val title = itemView.findViewById<TextView>(ViewIds.title)
  private val subtitle = itemView.findViewById<TextView>(ViewIds.subtitle)
  private val status = itemView.findViewById<TextView>(ViewIds.status)
  private var progressBar = itemView.findViewById<LiveProgressBarView>(ViewIds.progressBar)
  private var recordingStatus =
    itemView.findViewById<RecordingStatusLiveIconTextView>(ViewIds.recordingStatus)
  private var progressTime = itemView.findViewById<LiveProgressTimeTextView>(ViewIds.progressTime)
  private var thumb = itemView.findViewById<LiveThumbImageView>(ViewIds.thumb)
  private val moreInfoTextView = itemView.findViewById<TextView>(ViewIds.moreInfo)
  private val overlayView = itemView.findViewById<View>(ViewIds.gradientOverlay)
  private val selectedOverlay = itemView.findViewById<FrameLayout>(ViewIds.selectedOverlay)
  
  /**
   * Every call through this uses a safe call, so while it is null, clicks and recording changes
   * are dropped silently.
   */
  var listener: EpisodeListView? = null
  
  /**
   * This sets the MINI style on the presenter instance that was passed in, so anything else
   * holding the same presenter sees that style too.
   */
  init {
    progressTime.liveProgressTimeViewPresenter = liveProgressTimeViewPresenter
    liveProgressTimeViewPresenter.formatStyle = ProgramDateFormatter.DisplayStyle.MINI
    recordingStatus.recordingStatusLiveIconViewPresenter = recordingStatusLiveIconPresenter
  }
  
  /**
   * Every bind sets each visual property again, including the highlight, the style, the overlays
   * and the click handlers. This is needed because a recycled holder would otherwise keep what the
   * previous item set.
   */
  fun bind(
    viewState: EpisodeViewState,
    isActive: Boolean,
    isPlayable: Boolean
  ) {
    bindProgress(viewState)
    bindLiveProgressTime(viewState)
    bindTitles(viewState)
    bindStatus(viewState)
    bindThumb(viewState)
    recordingStatus.visibility = View.VISIBLE
    bindRecording(viewState)
    setHighlighted(viewState.isHighlighted)
    bindState(viewState, isPlayable)
    selectedOverlay.setVisible(isActive)
    moreInfoTextView.setVisible(!isPlayable)
  }
  
  /**
   * For a playable episode, a card tap reports the episode. Otherwise it reports the state's
   * action, and an upcoming episode also gets the upcoming style.
   */
  private fun bindState(
    viewState: EpisodeViewState,
    isPlayable: Boolean
  ) {
    if (isPlayable) {
      bindPlayableEpisode(viewState)
    } else {
      bindUnplayableEpisode(viewState)
    }
  }
  
  private fun bindUnplayableEpisode(viewState: EpisodeViewState) {
    bindActionClickListener(viewState.action)
    // Both branches apply a style, so a reused holder never keeps the upcoming look from an
    // earlier item.
    if (viewState.isUpcoming) showUpcomingStyle() else showDefaultStyle()
  }
  
  private fun bindPlayableEpisode(viewState: EpisodeViewState) {
    bindClickListener(viewState)
    showDefaultStyle()
  }
  
  /**
   * The upcoming style turns the time text into a padded pill with a background and shows the
   * upcoming icon. showDefaultStyle reverses each of these four changes.
   */
  private fun showUpcomingStyle() {
    val space = cardView.resources.getDimensionPixelSize(R.dimen.space_normal)
    progressTime.setTextColor(getColor(cardView.context, R.color.nuance20))
    progressTime.setBackgroundResource(R.drawable.upcoming_content_background)
    progressTime.setPadding(space, 0, space, 0)
    cardView.findViewById<ImageView>(ViewIds.upcomingIcon).visibility = View.VISIBLE
  }
  
  private fun showDefaultStyle() {
    progressTime.setTextColor(getColor(cardView.context, R.color.nuance80))
    // Resource id 0 clears the background.
    progressTime.setBackgroundResource(0)
    progressTime.setPadding(0, 0, 0, 0)
    cardView.findViewById<ImageView>(ViewIds.upcomingIcon).visibility = View.GONE
  }
  
  private fun bindLiveProgressTime(viewState: EpisodeViewState) {
    // If the presenter is null, the time range is skipped but the updates still start.
    progressTime.liveProgressTimeViewPresenter?.timeRange = viewState.timeRange
    progressTime.startUpdates()
  }
  
  private fun bindRecording(viewState: EpisodeViewState) {
    recordingStatus.recordingStatusLiveIconViewPresenter?.recordingParams =
      viewState.recordingParams
    recordingStatus.recordingStatusLiveIconViewPresenter?.timeRange = viewState.timeRange
    // A listener is attached on each bind. The more-info click handler is installed only when a
    // recording state change arrives, and it captures both that recording state and this bind's
    // viewState.
    recordingStatus.attachListener(
      object : RecordingStatusLiveIconTextView.RecordingStatusStateListener {
        override fun onRecordingViewStateChanged(recordingViewState: RecordingViewState) {
          moreInfoTextView.setOnClickListener {
            listener?.onEpisodeRecordingChanged(viewState,recordingViewState)
          }
        }
      }
    )
  }
  
  /**
   * The progress values are set before startUpdates, so the first update already uses this
   * episode's interval.
   */
  private fun bindProgress(viewState: EpisodeViewState) {
    progressBar.nonLiveProgress = viewState.nonLiveProgress
    progressBar.liveInterval = viewState.timeRange
    progressBar.startUpdates()
  }
  
  private fun bindTitles(viewState: EpisodeViewState) {
    title.text = viewState.title
    subtitle.text = viewState.subtitle
  }
  
  /**
   * When there is no status text, the old text is left in place but the view is hidden. For
   * example, with statusText null the view goes GONE.
   */
  private fun bindStatus(viewState: EpisodeViewState) {
    val statusText = viewState.statusText
    if (statusText != null) {
      status.text = statusText
    }
    status.visibility = if (statusText!=null) View.VISIBLE else View.GONE
  }
  
  /**
   * The image, the fallback and the time range are all assigned before the thumbnail starts
   * updating.
   */
  private fun bindThumb(viewState: EpisodeViewState) {
    thumb.liveThumbImageViewPresenter.liveImageUri = viewState.imageUri
    thumb.liveThumbImageViewPresenter.defaultImageUri = viewState.fallbackUri
    thumb.liveThumbImageViewPresenter.timeRange = viewState.timeRange
    thumb.startUpdates()
  }
  
  /**
   * Both branches set the card colour and the gradient overlay, so switching the highlight off
   * fully restores the normal look.
   */
  private fun setHighlighted(isHighlighted: Boolean) {
    val context = cardView.context
    if (isHighlighted) {
      cardView.setCardBackgroundColor(getColor(context, R.color.nuance40))
      overlayView.setBackgroundResource(R.drawable.teaser_image_linear_gradient_highlighted)
    } else {
      cardView.setCardBackgroundColor(getColor(context, R.color.teaser_carrousel_bg))
      overlayView.setBackgroundResource(R.drawable.teaser_image_linear_gradient)
    }
  }
  
  /**
   * setOnClickListener replaces any earlier handler, so only one of the episode click and the
   * action click is active at a time.
   */
  private fun bindClickListener(viewState: EpisodeViewState) {
    cardView.setOnClickListener { view -> notifyEpisodeClicked(this, viewState, view) }
  }
  
  private fun bindActionClickListener(action: EpisodeAction) {
    cardView.setOnClickListener { view -> notifyActionClicked(this, action, view) }
  }
  
  private fun notifyEpisodeClicked(
    episodeViewHolder: EpisodeViewHolder,
    viewState: EpisodeViewState,
    view: View
  ) {
    episodeViewHolder.listener?.onEpisodeClicked(viewState)
  }
  
  private fun notifyActionClicked(
    episodeViewHolder: EpisodeViewHolder,
    action: EpisodeAction,
    view: View
  ) {
    // The tracking object is looked up at click time rather than at bind time.
    episodeViewHolder.listener?.onEpisodeAction(action, episodeViewHolder.trackingObject)
  }
  
  /**
   * This stops each of the four things bind started and detaches the recording listener attached
   * in bindRecording.
   */
  fun recycle() {
    thumb.stopUpdates()
    progressBar.stopUpdates()
    progressTime.stopUpdates()
    recordingStatus.detachListener()
  }
  
  /**
   * When the provider returns null, this falls back to Tracking.EMPTY, so the getter never yields
   * null.
   */
  val trackingObject: Tracking.TrackingObject
    get() = collectionTrackingProvider.getTrackingObject(y()) ?: Tracking.EMPTY
}
