package com.lanvonex.core.component.hub.series

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.hub.listener.TrackingObjectProvider
import app.ui.episode.EpisodeViewHolder
import jc.HubOptionsAction
import mm.a_2
import presenters.RecordingPresenter
import presenters.TimeProgressPresenter

/**
 * The episodes of a season page. Outside selection mode a tap on an episode runs its action; in
 * selection mode it selects the episode's recording, and the chosen ones are marked.
 */
class EpisodeAdapter : ListAdapter<EpisodeViewState?, EpisodeViewHolder>(DIFF) {

    private var progressPresenterProvider: a_2<TimeProgressPresenter>? = null
    private var recordingPresenterProvider: a_2<RecordingPresenter>? = null
    private var episodeListener: EpisodeListView? = null
    private var selectionListener: TrackingObjectProvider? = null
    private var recordingProvider: HubOptionsAction? = null
    private var selectionEnabled = false

    fun setProgressPresenterProvider(provider: a_2<TimeProgressPresenter>) {
        progressPresenterProvider = provider
    }

    fun setRecordingPresenterProvider(provider: a_2<RecordingPresenter>) {
        recordingPresenterProvider = provider
    }

    fun setEpisodeListener(listener: EpisodeListView?) {
        episodeListener = listener
    }

    /** What the rows' taps are tracked as (by position). */
    fun setSelectionListener(listener: TrackingObjectProvider?) {
        selectionListener = listener
    }

    /** Which recordings are selected: the rows are bound again. */
    fun setRecordingProvider(provider: HubOptionsAction) {
        recordingProvider = provider
        notifyDataSetChanged()
    }

    fun setSelectionEnabled(enabled: Boolean) {
        selectionEnabled = enabled
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder =
        EpisodeViewHolder(
            parent,
            checkNotNull(progressPresenterProvider).get(),
            checkNotNull(recordingPresenterProvider).get(),
            object : TrackingObjectProvider {
                override fun getTrackingObject(position: Int) = selectionListener?.getTrackingObject(position)
            }
        ).also { it.listener = episodeListener }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episode = getItem(position) ?: return
        holder.listener = episodeListener
        val selected = selectionEnabled && recordingProvider?.isItemSelected(episode.recordingId?.toLongOrNull()) == true
        // In selection mode a tap selects (the row's own tap); otherwise it runs the episode's action.
        holder.bind(episode, selected, selectionEnabled)
    }

    override fun onViewRecycled(holder: EpisodeViewHolder) = holder.recycle()

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<EpisodeViewState?>() {
            override fun areItemsTheSame(oldItem: EpisodeViewState, newItem: EpisodeViewState) = oldItem.programId() == newItem.programId()
            override fun areContentsTheSame(oldItem: EpisodeViewState, newItem: EpisodeViewState) = oldItem == newItem
        }
    }
}
