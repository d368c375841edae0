/*
 * Shows one programme's detail screen as the passive view of DetailPresenter. The fragment
 * forwards lifecycle events and button clicks to the presenter, and the presenter calls back the
 * setters to fill texts, pictures, progress bars, the pager and the recording controls. The
 * presenter stays attached from onCreate to onDestroy, but widgets exist only between
 * onViewCreated and onDestroyView. The setters look widgets up through requireView and throw when
 * there is no view, and isReady lets the presenter check for one. Description and credits are held
 * in fields and pushed to the pager together, while playback and series requests go to the hosting
 * activity.
 */
package com.lanvonex.mobile.components.detail

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import ads.ui.DialogHelper
import ads.ui.StringResolver
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.tabs.TabLayout
import com.lanvonex.android.common_ui.CustomViewPager
import com.lanvonex.core.model.programinfo.Person
import com.lanvonex.core.model.watchintent.WatchIntentParams
import com.lanvonex.mobile.components.detail.adapter.DetailsPagerAdapter
import com.lanvonex.mobile.components.detail.adapter.DetailsPagerAdapter.DetailItem
import com.lanvonex.mobile.fragments.BaseFragment
import com.sak.player.R
import image.DetailImage
import injection.FragmentComponent
import state.RecordingState
import toast.ToastProvider
import watch.WatchButton

/**
 * One programme's (or free video's) details: picture, channel, title, broadcast time, the info
 * line with description and credits, its recording, and the watch and record buttons that
 * [DetailPresenter] offers. Its inputs are the arguments that [DetailsFragmentFactory] writes.
 */
class DetailFragment : BaseFragment(), DetailView {

    /** The screen that hosts the details, which plays what they ask for and opens a series' recordings. */
    interface Listener {
        fun onWatchIntended(watchIntentParams: WatchIntentParams)

        fun openSeries(channelCid: String, seriesId: Int)
    }

    /**
     * Assigned through injectFragmentComponent; onCreate already calls it, so injection must have
     * happened before then.
     */
    lateinit var presenter: DetailPresenter
    lateinit var alertDialogProvider: DialogHelper
    lateinit var toastProvider: ToastProvider
    lateinit var stringResolver: StringResolver

    /**
     * Null outside the view's lifetime, so showPages silently does nothing when there is no view.
     */
    private var pagerAdapter: DetailsPagerAdapter? = null
    /**
     * The two pager pages are kept as fields, so setting one does not drop the other.
     */
    private var descriptionItem: DetailItem.Description? = null
    private var creditsItem: DetailItem.Credits? = null
    /**
     * False while the recording state has no button state. Taps on the record button are then
     * ignored, even if something else makes the button visible.
     */
    private var isRecordingButtonEnabled = true

    override fun getLayoutResId(): Int = R.layout.fragment_program_detail

    override fun injectFragmentComponent(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is attached for the fragment's whole life, which is longer than the widgets
        // last.
        presenter.attachView(this)
        presenter.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is made for every view, because onDestroyView drops the previous one.
        pagerAdapter = DetailsPagerAdapter(
            stringResolver, layoutInflater, resources.getDimensionPixelSize(R.dimen.mobile_details_credit_min_width), true
        )
        view.findViewById<CustomViewPager>(R.id.programDetailPager).adapter = pagerAdapter
        // The tabs take their titles from the same pager's adapter.
        view.findViewById<TabLayout>(R.id.programDetailTabs).setupWithViewPager(view.findViewById(R.id.programDetailPager))
        button(R.id.programDetailPrimaryButton).setOnClickListener { presenter.onWatchClicked() }
        button(R.id.programDetailSecondaryButton).setOnClickListener { presenter.watchFromBeginning() }
        button(R.id.programDetailTertiaryButton).setOnClickListener { presenter.onWatchLiveClicked() }
        // Taps are ignored while updateRecordingState or the initial value keeps the flag false.
        button(R.id.programDetailRecordButton).setOnClickListener { if (isRecordingButtonEnabled) presenter.onRecordingButtonClicked() }
        button(R.id.programDetailSeriesButton).setOnClickListener { presenter.updateSeriesInfo() }
        text(R.id.programDetailExpiration).setOnClickListener { presenter.showRecordingExpirationInfo() }
        text(R.id.programDetailQuality).setOnClickListener { presenter.showSdQualityInfo() }
        // Loading starts only after every click listener is set, so the data the presenter sends
        // lands on fully wired widgets.
        presenter.loadData()
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        // The presenter stops before the fragment does, which is the reverse of the order in
        // onStart.
        presenter.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Dropping the adapter releases the old pager. Later description or credits updates are
        // then only stored in the fields until the next view shows them.
        pagerAdapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Detaching comes first, which is the reverse of onCreate's attach-then-onCreate order.
        presenter.detachView()
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * These helpers look the widget up on every call and throw IllegalStateException when the view
     * is gone.
     */
    private fun text(id: Int): TextView = requireView().findViewById(id)

    private fun button(id: Int): Button = requireView().findViewById(id)

    private fun progressBar(id: Int): ProgressBar = requireView().findViewById(id)

    /**
     * Sets the text and also makes the widget visible, since clearContent hides these widgets.
     * Genre, duration, rating and score all write the same meta widget, so only the last of them
     * to be set shows.
     */
    private fun showText(id: Int, value: CharSequence) {
        text(id).run {
            text = value
            visibility = View.VISIBLE
        }
    }

    /**
     * A null button hides the widget. A non-null one shows it and, when given, replaces its label
     * with the button's label resource.
     */
    private fun showButton(id: Int, watchButton: WatchButton?) {
        button(id).run {
            watchButton?.let { setText(it.labelResId) }
            visibility = if (watchButton == null) View.GONE else View.VISIBLE
        }
    }

    private fun showPages() {
        // The credits page is included only when it lists at least one person. For example, a
        // description with empty credits gives one page, and clearContent, with both items null,
        // gives none.
        pagerAdapter?.setItems(listOfNotNull(descriptionItem, creditsItem?.takeIf { it.people.isNotEmpty() }))
    }

    /**
     * The presenter's check for whether widget setters can run at this moment.
     */
    override fun isReady(): Boolean = view != null

    // Texts

    override fun setChannelName(name: String) = showText(R.id.programDetailChannel, name)

    override fun setTitle(title: CharSequence) {
        text(R.id.programDetailTitle).text = title
    }

    override fun setTitleVisibility(visibility: Int) {
        text(R.id.programDetailTitle).visibility = visibility
    }

    override fun setEpisodeTitle(episodeTitle: CharSequence?) {
        text(R.id.programDetailEpisodeTitle).text = episodeTitle
    }

    override fun setSubtitle(subtitle: CharSequence) = showText(R.id.programDetailEpisodeTitle, subtitle)

    override fun setEpisodeTitleVisibility(visibility: Int) {
        text(R.id.programDetailEpisodeTitle).visibility = visibility
    }

    override fun setBroadcastTime(broadcastTime: String) {
        text(R.id.programDetailBroadcastTime).text = broadcastTime
    }

    override fun setTimeInfo(timeInfo: CharSequence) = showText(R.id.programDetailBroadcastTime, timeInfo)

    override fun setBroadcastTimeVisibility(visibility: Int) {
        text(R.id.programDetailBroadcastTime).visibility = visibility
    }

    override fun setGenre(genre: CharSequence) = showText(R.id.programDetailMeta, genre)

    override fun setDuration(duration: CharSequence) = showText(R.id.programDetailMeta, duration)

    override fun setDurationIcon(iconFont: Int) {
        text(R.id.programDetailMeta).setCompoundDrawablesWithIntrinsicBounds(iconFont, 0, 0, 0)
    }

    override fun setRating(rating: Int) = showText(R.id.programDetailMeta, rating.toString())

    override fun setScore(score: Float) = showText(R.id.programDetailMeta, score.toString())

    override fun showAvailabilityHint(hint: String) = showText(R.id.programDetailAvailability, hint)

    /**
     * A null credits list removes the credits page. An empty list keeps the item, but showPages
     * leaves it out.
     */
    override fun setDescription(description: String?, meta: String, credits: List<Person>?) {
        descriptionItem = DetailItem.Description(description, meta)
        creditsItem = credits?.let { DetailItem.Credits(it) }
        showPages()
    }

    override fun showCredits(title: String, subTitle: String, persons: List<Person?>) {
        // Null entries are dropped; the description page stays as it was.
        creditsItem = DetailItem.Credits(persons.filterNotNull())
        showPages()
    }

    override fun setDescriptionExpanded(isExpanded: Boolean) {
        val pager = requireView().findViewById<View>(R.id.programDetailPager)
        pager.layoutParams = pager.layoutParams.apply {
            // Collapsed, the pager has a fixed height from resources; expanded, it wraps its
            // content.
            height = if (isExpanded) ViewGroup.LayoutParams.WRAP_CONTENT else resources.getDimensionPixelSize(R.dimen.program_detail_pager_height)
        }
    }

    // Pictures and colours

    override fun setImageUrl(imageUrl: String) {
        requireView().findViewById<SimpleDraweeView>(R.id.programDetailImage).setImageURI(imageUrl)
    }

    override fun showImage(url: String, placeHolderDrawable: Int) {
        requireView().findViewById<SimpleDraweeView>(R.id.programDetailImage).run {
            // The placeholder is set before the URI, so it shows while the image loads.
            hierarchy.setPlaceholderImage(placeHolderDrawable)
            setImageURI(url)
        }
    }

    override fun setDetailImage(detailImage: DetailImage) = setImageUrl(detailImage.url)

    override fun setLogoUrl(logoUrl: String) {
        requireView().findViewById<SimpleDraweeView>(R.id.programDetailLogo).setImageURI(logoUrl)
    }

    override fun setBackground(startGradientColor: Int) {
        // The gradient runs from the given colour at the top to the int 0, a fully transparent
        // colour, at the bottom.
        requireView().background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(startGradientColor, 0))
    }

    override fun setDetailColor(detailColor: Int) {
        text(R.id.programDetailTitle).setTextColor(detailColor)
    }

    override fun setFavorite(isFavorite: Boolean) {
        // Only the activated state changes; how that looks depends on the channel text's state
        // styling.
        text(R.id.programDetailChannel).isActivated = isFavorite
    }

    // Loading and content

    override fun setLoading(isLoading: Boolean) = if (isLoading) showLoading() else hideLoading()

    override fun showLoading() {
        progressBar(R.id.programDetailLoading).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar(R.id.programDetailLoading).visibility = View.GONE
    }

    override fun clearContent() {
        // Empties and hides all six text widgets, then clears both pager items. Buttons, progress
        // bars and recording views are left as they are.
        listOf(
            R.id.programDetailChannel, R.id.programDetailTitle, R.id.programDetailEpisodeTitle, R.id.programDetailBroadcastTime,
            R.id.programDetailMeta, R.id.programDetailAvailability
        ).forEach { text(it).run { text = null; visibility = View.GONE } }
        descriptionItem = null
        creditsItem = null
        showPages()
    }

    override fun hideContent() {
        requireView().findViewById<View>(R.id.programDetailContent).visibility = View.GONE
    }

    override fun finish() {
        // The mini details beside the player close alone; details shown as a screen go back, or end the screen.
        if (id == R.id.mini_details_container) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        else if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack() else activity?.finish()
    }

    // Watching

    override fun setProgress(percentage: Int) {
        progressBar(R.id.programDetailProgress).progress = percentage
    }

    /**
     * Truncates toward zero, so 42.9 becomes 42.
     */
    override fun setProgress(progress: Float) = setProgress(progress.toInt())

    override fun showProgress() {
        progressBar(R.id.programDetailProgress).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar(R.id.programDetailProgress).visibility = View.GONE
    }

    override fun setPrimaryButton(button: WatchButton?) = showButton(R.id.programDetailPrimaryButton, button)

    override fun setSecondaryButton(button: WatchButton?) = showButton(R.id.programDetailSecondaryButton, button)

    override fun setTertiaryButton(button: WatchButton?) = showButton(R.id.programDetailTertiaryButton, button)

    override fun setWatchButtonEnabled(isWatchButtonEnabled: Boolean) {
        // Only the primary button can be disabled this way; the secondary and tertiary buttons
        // stay enabled.
        button(R.id.programDetailPrimaryButton).isEnabled = isWatchButtonEnabled
    }

    override fun play(watchIntentParams: WatchIntentParams) = onWatchIntended(watchIntentParams)

    override fun onWatchIntended(watchIntentParams: WatchIntentParams?) {
        // A null intent is ignored. The activity is tried as a Listener first, and as a
        // DetailsListener only when it is not a Listener; if it is neither, nothing plays.
        val params = watchIntentParams ?: return
        (activity as? Listener)?.onWatchIntended(params) ?: (activity as? DetailsListener)?.onWatchIntended(params)
    }

    override fun showConnectionRequirement() = alertDialogProvider.showMessage(R.string.details_connection_required)

    override fun showChannelUnavailable() = alertDialogProvider.showMessage(R.string.details_channel_unavailable)

    override fun showReplayNotAllowed() = alertDialogProvider.showMessage(R.string.details_replay_not_allowed)

    /**
     * Uses the same message as showChannelUnavailable.
     */
    override fun showChannelNotAccessible() = alertDialogProvider.showMessage(R.string.details_channel_unavailable)

    override fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Only an activity that implements Listener can open series; otherwise the call does nothing.
     */
    override fun openSeries(channelCid: String, seriesId: Int) {
        (activity as? Listener)?.openSeries(channelCid, seriesId)
    }

    override fun setSeriesButtonVisible(isVisible: Boolean) {
        button(R.id.programDetailSeriesButton).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // Recording

    override fun isRecordingEnabled(): Boolean = isRecordingButtonEnabled

    override fun setRecordingVisible(isRecordingVisible: Boolean) =
        setRecordingButtonVisibility(if (isRecordingVisible) View.VISIBLE else View.GONE)

    override fun setRecordingButtonText(stringRes: Int) {
        button(R.id.programDetailRecordButton).setText(stringRes)
    }

    override fun setRecordingButtonVisibility(visibility: Int) {
        button(R.id.programDetailRecordButton).visibility = visibility
    }

    override fun setRecordingButtonIconFont(iconFont: Int) {
        button(R.id.programDetailRecordButton).setCompoundDrawablesWithIntrinsicBounds(iconFont, 0, 0, 0)
    }

    override fun setRecordingButtonActivated(isActive: Boolean) {
        button(R.id.programDetailRecordButton).isActivated = isActive
    }

    override fun resetRecordingButton() {
        // Restores the click flag as well as the button's own enabled and activated states,
        // undoing a disabled state from updateRecordingState.
        isRecordingButtonEnabled = true
        button(R.id.programDetailRecordButton).run {
            isActivated = false
            isEnabled = true
        }
    }

    override fun hideRecordingButton() = setRecordingButtonVisibility(View.GONE)

    override fun updateRecordingState(recordingState: RecordingState) {
        // A null button state both hides the button and makes taps on it ignored. The status
        // line's visibility follows the status on its own.
        isRecordingButtonEnabled = recordingState.buttonState != null
        setRecordingButtonVisibility(if (isRecordingButtonEnabled) View.VISIBLE else View.GONE)
        setRecordingStatusVisibility(if (recordingState.status.isVisible) View.VISIBLE else View.GONE)
    }

    override fun setRecordingStatus(recordingStatus: String) {
        text(R.id.programDetailRecordingStatus).text = recordingStatus
    }

    override fun setRecordingStatusVisibility(visibility: Int) {
        text(R.id.programDetailRecordingStatus).visibility = visibility
    }

    override fun setRecordingStatusIcon(drawable: Int) {
        text(R.id.programDetailRecordingStatus).setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
    }

    override fun setRecordingProgress(progress: Int) {
        progressBar(R.id.programDetailRecordingProgress).progress = progress
    }

    override fun setRecordingProgressVisibility(visibility: Int) {
        progressBar(R.id.programDetailRecordingProgress).visibility = visibility
    }

    override fun showExpirationStatus(expirationStatus: String) {
        text(R.id.programDetailExpiration).text = expirationStatus
    }

    override fun setExpirationStatusVisibility(visibility: Int) {
        text(R.id.programDetailExpiration).visibility = visibility
    }

    override fun setRecordingInfoVisible(isVisible: Boolean) {
        // Only hiding is handled here. Passing true leaves the three views unchanged, so showing
        // them again needs their own setters.
        if (!isVisible) {
            setRecordingStatusVisibility(View.GONE)
            setRecordingProgressVisibility(View.GONE)
            setExpirationStatusVisibility(View.GONE)
        }
    }

    override fun setQuality(quality: CharSequence) {
        text(R.id.programDetailQuality).text = quality
    }

    override fun setQualityVisibility(visibility: Int) {
        text(R.id.programDetailQuality).visibility = visibility
    }

    override fun setQualityInfoVisible(isVisible: Boolean) {
        // Setting clickable to false stops taps from reaching showSdQualityInfo, even though the
        // listener set in onViewCreated stays in place.
        text(R.id.programDetailQuality).isClickable = isVisible
    }

    override fun onRecordingAdded() = toastProvider.show(R.string.details_recording_added, Toast.LENGTH_SHORT)

    override fun onRecordingRemoved() = toastProvider.show(R.string.details_recording_removed, Toast.LENGTH_SHORT)

    override fun onRecordingError() = toastProvider.show(R.string.details_recording_failed, Toast.LENGTH_SHORT)

    /**
     * Series events reuse the single-recording messages.
     */
    override fun onSeriesRecordingAdded() = toastProvider.show(R.string.details_recording_added, Toast.LENGTH_SHORT)

    override fun onSeriesRecordingRemoved() = toastProvider.show(R.string.details_recording_removed, Toast.LENGTH_SHORT)

    override fun isPlayerScreen(): Boolean = false

    // Messages

    override fun showError(message: String) = toastProvider.show(message, Toast.LENGTH_LONG)

    override fun showErrorDialog(errorMessage: Int) = alertDialogProvider.showMessage(errorMessage)

    override fun showMessage(messageResId: Int) = alertDialogProvider.showMessage(messageResId)

    override fun confirmStopPlayback(onConfirmed: () -> Unit) {
        // Cancel only closes the dialog; onConfirmed runs only on OK.
        alertDialogProvider.createDialogBuilder()
            .setMessage(R.string.details_stop_playback_confirmation)
            .setPositiveButton(R.string.ok) { _, _ -> onConfirmed() }
            .setNegativeButton(R.string.details_cancel, null)
            .show()
    }

    override fun showUndo(message: String, onUndo: () -> Unit) {
        // OK only closes the dialog; onUndo runs only when the undo button is pressed.
        alertDialogProvider.createDialogBuilder()
            .setMessage(message)
            .setPositiveButton(R.string.details_undo) { _, _ -> onUndo() }
            .setNegativeButton(R.string.ok, null)
            .show()
    }
}
