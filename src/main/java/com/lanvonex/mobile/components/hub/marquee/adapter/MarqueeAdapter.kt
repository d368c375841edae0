/*
 * Maps a list of Teaser2 items to marquee view holders, with one holder class for each teaser
 * kind. getItemViewType picks a MarqueeViewType from the item's runtime class and returns its
 * ordinal. onCreateViewHolder turns that ordinal back into the enum to build the matching holder,
 * and onBindViewHolder then casts the item to the type that holder expects. The shared
 * clickListener is copied into each holder on bind and cleared on recycle, and list updates are
 * diffed by uniqueId and equality.
 */
package com.lanvonex.mobile.components.hub.marquee.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.hub.listener.TrackingObjectProvider
import app.teaser.AvodTeaser
import app.teaser.EditorialPageTeaser
import app.teaser.ExternalAppTeaser
import app.teaser.ExternalContentTeaser
import app.teaser.ProgramTeaser
import app.teaser.Teaser2
import app.teaser.VodEpisodeTeaser
import app.teaser.VodMovieTeaser
import app.teaser.VodSeriesTeaser
import com.lanvonex.core.util.ProgramDateFormatter
import actions.TeaserActionListener
import presenters.RecordingPresenter
import presenters.TimeProgressPresenter

class MarqueeAdapter(
    private val dateFormatHelper: ProgramDateFormatter,
    private val liveProgressTimeViewPresenterProvider: mm.a_2<TimeProgressPresenter>,
    private val recordingStatusLiveIconPresenterProvider: mm.a_2<RecordingPresenter>,
    private val collectionTrackingProvider: TrackingObjectProvider
) : ListAdapter<Teaser2, MarqueeViewHolder>(diffCallback) {

    /**
     * This value is copied into holders only during binding, so a newly assigned listener reaches
     * a visible card only after that card is rebound.
     */
    var clickListener: TeaserActionListener? = null

    override fun onBindViewHolder(holder: MarqueeViewHolder, position: Int) {
        val teaser = getItem(position)
        // Set before binding so the click lambdas installed during the bind reach the current
        // listener.
        holder.clickListener = clickListener
        // Each cast holds because getItemViewType chose this holder's type from the same item.
        // Changing a pairing in one method but not the other would throw ClassCastException here.
        // DefaultViewHolder takes the plain Teaser2, so it needs no cast.
        when (holder) {
            is ProgramTeaserViewHolder -> holder.bindTeaser(teaser as ProgramTeaser)
            is AvodViewHolder -> holder.bindTeaser(teaser as AvodTeaser)
            is EditorialViewHolder -> holder.bindTeaser(teaser as EditorialPageTeaser)
            is VodMovieViewHolder -> holder.bind(teaser as VodMovieTeaser)
            is SeriesTeaserViewHolder -> holder.bind(teaser as VodSeriesTeaser)
            is VodEpisodeViewHolder -> holder.bind(teaser as VodEpisodeTeaser)
            is ExternalAppViewHolder -> holder.bindTeaser(teaser as ExternalAppTeaser)
            is ExternalContentViewHolder -> holder.bindTeaser(teaser as ExternalContentTeaser)
            is DefaultViewHolder -> holder.bindTeaser(teaser)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarqueeViewHolder {
        // values()[viewType] reverses the ordinal from getItemViewType. Reordering the enum
        // constants keeps both sides consistent, but a viewType outside the enum would throw
        // ArrayIndexOutOfBoundsException.
        return when (MarqueeViewType.values()[viewType]) {
            MarqueeViewType.AVOD ->
                AvodViewHolder(parent, dateFormatHelper, collectionTrackingProvider)
            MarqueeViewType.PROGRAM_INFO ->
                ProgramTeaserViewHolder(
                    parent,
                    liveProgressTimeViewPresenterProvider.get(),
                    recordingStatusLiveIconPresenterProvider.get(),
                    collectionTrackingProvider
                )
            MarqueeViewType.EDITORIAL ->
                EditorialViewHolder(parent, collectionTrackingProvider)
            MarqueeViewType.VOD_MOVIE ->
                VodMovieViewHolder(parent, collectionTrackingProvider)
            MarqueeViewType.VOD_SERIES ->
                SeriesTeaserViewHolder(parent, collectionTrackingProvider)
            MarqueeViewType.VOD_EPSIODE ->
                VodEpisodeViewHolder(parent, collectionTrackingProvider)
            MarqueeViewType.EXTERNAL_APP ->
                ExternalAppViewHolder(parent, collectionTrackingProvider)
            MarqueeViewType.EXTERNAL_CONTENT ->
                ExternalContentViewHolder(parent, collectionTrackingProvider)
            MarqueeViewType.DEFAULT ->
                DefaultViewHolder(parent, collectionTrackingProvider)
        }
    }

    override fun onViewRecycled(holder: MarqueeViewHolder) {
        super.onViewRecycled(holder)
        // Clearing the listener after unbind stops a recycled holder from sending taps to it until
        // onBindViewHolder assigns it again.
        holder.unbind()
        holder.clickListener = null
    }

    override fun getItemViewType(position: Int): Int {
        val teaser = getItem(position)
        // The first matching branch wins, so a teaser that passed two checks would get the earlier
        // type; anything unmatched falls to DEFAULT.
        return when (teaser) {
            is ProgramTeaser -> MarqueeViewType.PROGRAM_INFO
            is AvodTeaser -> MarqueeViewType.AVOD
            is EditorialPageTeaser -> MarqueeViewType.EDITORIAL
            is VodMovieTeaser -> MarqueeViewType.VOD_MOVIE
            is VodSeriesTeaser -> MarqueeViewType.VOD_SERIES
            is VodEpisodeTeaser -> MarqueeViewType.VOD_EPSIODE
            is ExternalAppTeaser -> MarqueeViewType.EXTERNAL_APP
            is ExternalContentTeaser -> MarqueeViewType.EXTERNAL_CONTENT
            else -> MarqueeViewType.DEFAULT
        }.ordinal
    }

    companion object {

        private val diffCallback = object : DiffUtil.ItemCallback<Teaser2>() {
            // Identity is uniqueId, so a teaser whose uniqueId changes is treated as a removal
            // plus an insertion rather than an update.
            override fun areItemsTheSame(oldItem: Teaser2, newItem: Teaser2): Boolean {
                return oldItem.uniqueId == newItem.uniqueId
            }

            override fun areContentsTheSame(oldItem: Teaser2, newItem: Teaser2): Boolean {
                // Content comparison uses equals; for a class without a property-based equals this
                // compares references, so every new instance would count as changed.
                return oldItem == newItem
            }
        }
    }
}
