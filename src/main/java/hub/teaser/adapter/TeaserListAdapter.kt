/*
 * Shows a list of Teaser2 items in a RecyclerView, with updates diffed by TeaserDiffFactory.
 * getItemViewType maps each teaser's runtime class to a TeaserType value, onCreateViewHolder turns
 * that value back into a holder with its layout, and onBindViewHolder casts the item to the type
 * that holder expects. Every holder gets the shared tracking provider, and the program holder also
 * gets presenters from the two injected a_2 values. A listener passed to setTeaserListener is
 * wrapped with a position lookup, given to each holder on bind and taken away again on recycle.
 */
package hub.teaser.adapter

import androidx.recyclerview.widget.ListAdapter
import android.view.ViewGroup
import com.sak.player.R
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.mobile.components.hub.teaser.griditems.AvodTeaserViewHolder
import com.lanvonex.mobile.components.hub.teaser.griditems.CollectionTeaserViewHolder
import com.lanvonex.mobile.components.hub.teaser.griditems.ExternalAppTeaserViewHolder
import com.lanvonex.mobile.components.hub.teaser.griditems.ExternalContentTeaserViewHolder
import com.lanvonex.mobile.components.hub.teaser.griditems.LiveTeaserViewHolder
import com.lanvonex.mobile.components.hub.teaser.griditems.PageTeaserViewHolder
import com.lanvonex.mobile.components.hub.teaser.griditems.ProgramTeaserViewHolder
import com.lanvonex.mobile.components.hub.teaser.griditems.ProviderTeaserViewHolder
import com.lanvonex.mobile.components.hub.teaser.griditems.SeriesTeaserViewHolder
import com.lanvonex.mobile.components.hub.teaser.griditems.SeriesTeaserViewHolder2
import com.lanvonex.mobile.components.hub.teaser.griditems.TeaserWithActionsViewHolder
import com.lanvonex.mobile.components.hub.teaser.griditems.VodMovieTeaserViewHolder
import app.hub.listener.TrackingObjectProvider
import app.teaser.AvodTeaser
import app.teaser.CollectionTeaser
import app.teaser.EditorialPageTeaser
import app.teaser.ExternalAppTeaser
import app.teaser.ExternalContentTeaser
import app.teaser.ProgramTeaser
import app.teaser.ProviderTeaser
import app.teaser.SeriesTeaser
import app.teaser.Teaser2
import app.teaser.VodEpisodeTeaser
import app.teaser.VodMovieTeaser
import app.teaser.VodSeriesTeaser
import extensions.inflate
import mm.a_2
import viewholder.TeaserActionListener
import viewholder.TeaserViewHolder
import presenters.RecordingPresenter
import presenters.TimeProgressPresenter

/**
 * Adapter for teaser items.
 *
 */
internal class TeaserListAdapter(
    private val collectionTrackingProvider: TrackingObjectProvider,
    private val liveProgressTimeViewPresenterProvider: a_2<TimeProgressPresenter>,
    private val recordingStatusLiveIconPresenterProvider: a_2<RecordingPresenter>,
    private val dateFormatHelper: ProgramDateFormatter
) : ListAdapter<Teaser2, TeaserViewHolder>(TeaserDiffFactory.create()) {

    /**
     * Holds the wrapped listener, or null. It is read on each bind, so a listener set later
     * reaches a holder only when that holder is next bound.
     */
    private var teaserListener: TeaserActionListener? = null

    override fun onBindViewHolder(teaserViewHolder: TeaserViewHolder, position: Int) {
        val item = getItem(position)
        // Set before the type switch, so each reuse of a holder gets the current listener in place
        // of the null that onViewRecycled left.
        teaserViewHolder.setListener(teaserListener)
        // The casts rely on getItemViewType and onCreateViewHolder pairing each teaser class with
        // its holder. A new teaser type must be added in all three places, or the cast throws
        // ClassCastException. Note that SeriesTeaserViewHolder2 takes SeriesTeaser,
        // SeriesTeaserViewHolder takes VodSeriesTeaser, and LiveTeaserViewHolder gets the item
        // uncast.
        when (teaserViewHolder) {
            is ProgramTeaserViewHolder -> teaserViewHolder.bindProgramTeaser(item as ProgramTeaser)
            is AvodTeaserViewHolder -> teaserViewHolder.bind(item as AvodTeaser)
            is ProviderTeaserViewHolder -> teaserViewHolder.bindProviderTeaser(item as ProviderTeaser)
            is PageTeaserViewHolder -> teaserViewHolder.bind(item as EditorialPageTeaser)
            is CollectionTeaserViewHolder -> teaserViewHolder.bind(item as CollectionTeaser)
            is SeriesTeaserViewHolder2 -> teaserViewHolder.bindSeriesTeaser(item as SeriesTeaser)
            is VodMovieTeaserViewHolder -> teaserViewHolder.bind(item as VodMovieTeaser)
            is SeriesTeaserViewHolder -> teaserViewHolder.bind(item as VodSeriesTeaser)
            is ExternalAppTeaserViewHolder -> teaserViewHolder.bind(item as ExternalAppTeaser)
            is ExternalContentTeaserViewHolder -> teaserViewHolder.bind(item as ExternalContentTeaser)
            is TeaserWithActionsViewHolder -> teaserViewHolder.bind(item as VodEpisodeTeaser)
            is LiveTeaserViewHolder -> teaserViewHolder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder {
        // fromValue turns any unknown int into DEFAULT, so an unrecognised view type falls to the
        // else branch and gets a LiveTeaserViewHolder.
        return when (TeaserType.fromValue(viewType)) {
            // Only this holder takes presenters. Each get() runs once per created holder, not per
            // bind, and the layout is shared with the else branch.
            TeaserType.PROGRAM -> ProgramTeaserViewHolder(
                parent.inflate(R.layout.teaser_viewholder),
                TeaserMode.DEFAULT,
                collectionTrackingProvider,
                liveProgressTimeViewPresenterProvider.get(),
                recordingStatusLiveIconPresenterProvider.get()
            )
            // The only holder that is given dateFormatHelper.
            TeaserType.AVOD -> AvodTeaserViewHolder(
                parent.inflate(R.layout.teaser_avod_viewholder),
                TeaserMode.DEFAULT,
                collectionTrackingProvider,
                dateFormatHelper
            )
            // The provider and external holders are built without a TeaserMode.
            TeaserType.PROVIDER -> ProviderTeaserViewHolder(
                parent.inflate(R.layout.view_carrousel_provider_item),
                collectionTrackingProvider
            )
            // The editorial page and collection holders share one layout, and the two external
            // holders below share another.
            TeaserType.EDITORIAL_PAGE -> PageTeaserViewHolder(
                parent.inflate(R.layout.teaser_editorial_viewholder),
                TeaserMode.DEFAULT,
                collectionTrackingProvider
            )
            TeaserType.EDITORIAL_COLLECTION -> CollectionTeaserViewHolder(
                parent.inflate(R.layout.teaser_editorial_viewholder),
                TeaserMode.DEFAULT,
                collectionTrackingProvider
            )
            TeaserType.SERIES -> SeriesTeaserViewHolder2(
                parent.inflate(R.layout.teaser_series_grid_viewholder),
                TeaserMode.DEFAULT,
                collectionTrackingProvider
            )
            TeaserType.VOD_MOVIE -> VodMovieTeaserViewHolder(
                parent.inflate(R.layout.teaser_vod_movie_viewholder),
                TeaserMode.DEFAULT,
                collectionTrackingProvider
            )
            TeaserType.VOD_SERIES -> SeriesTeaserViewHolder(
                parent.inflate(R.layout.teaser_vod_series_viewholder),
                TeaserMode.DEFAULT,
                collectionTrackingProvider
            )
            TeaserType.VOD_EPISODE -> TeaserWithActionsViewHolder(
                parent.inflate(R.layout.teaser_vod_episode_viewholder),
                TeaserMode.DEFAULT,
                collectionTrackingProvider
            )
            TeaserType.EXTERNAL_APP -> ExternalAppTeaserViewHolder(
                parent.inflate(R.layout.teaser_external_viewholder),
                collectionTrackingProvider
            )
            TeaserType.EXTERNAL_CONTENT -> ExternalContentTeaserViewHolder(
                parent.inflate(R.layout.teaser_external_viewholder),
                collectionTrackingProvider
            )
            else -> LiveTeaserViewHolder(
                parent.inflate(R.layout.teaser_viewholder),
                TeaserMode.DEFAULT,
                collectionTrackingProvider
            )
        }
    }

    override fun onViewRecycled(holder: TeaserViewHolder) {
        super.onViewRecycled(holder)
        // Runs the holder's own cleanup, then drops the listener so a pooled holder keeps no
        // reference to it until the next bind.
        holder.onRecycle()
        holder.setListener(null)
    }

    /**
     * Registers an [TeaserActionListener] that is propagated to the view holders.
     *
     */
    fun setTeaserListener(listener: TeaserActionListener?) {
        // The lookup reads currentList when it is called and returns null for an out-of-range
        // position instead of throwing. Holders that are already bound keep the old listener until
        // they are rebound, and null clears it.
        this.teaserListener = listener?.let { TeaserPositionListener(it, collectionTrackingProvider) { position -> currentList.getOrNull(position) } }
    }

    /**
     * RecyclerView uses this id only when stable ids are turned on for the adapter.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).getStableId()
    }

    override fun getItemViewType(position: Int): Int {
        // The first matching is-check wins, and any other Teaser2 class maps to DEFAULT. For
        // example, VodEpisodeTeaser gives 10, which onCreateViewHolder turns into
        // TeaserWithActionsViewHolder.
        return when (getItem(position)) {
            is ProgramTeaser -> TeaserType.PROGRAM
            is AvodTeaser -> TeaserType.AVOD
            is ProviderTeaser -> TeaserType.PROVIDER
            is EditorialPageTeaser -> TeaserType.EDITORIAL_PAGE
            is CollectionTeaser -> TeaserType.EDITORIAL_COLLECTION
            is SeriesTeaser -> TeaserType.SERIES
            is VodMovieTeaser -> TeaserType.VOD_MOVIE
            is VodSeriesTeaser -> TeaserType.VOD_SERIES
            is ExternalAppTeaser -> TeaserType.EXTERNAL_APP
            is ExternalContentTeaser -> TeaserType.EXTERNAL_CONTENT
            is VodEpisodeTeaser -> TeaserType.VOD_EPISODE
            else -> TeaserType.DEFAULT
        }.value
    }

    /**
     * RecyclerView stores these ints as view types. They must stay unique, because fromValue
     * returns the first constant whose value matches.
     */
    enum class TeaserType(val value: Int) {
        PROGRAM(0),
        AVOD(1),
        PROVIDER(2),
        EDITORIAL_PAGE(3),
        SERIES(4),
        VOD_MOVIE(5),
        VOD_SERIES(6),
        EDITORIAL_COLLECTION(7),
        EXTERNAL_APP(8),
        EXTERNAL_CONTENT(9),
        VOD_EPISODE(10),
        DEFAULT(11);
        companion object TeaserTypeCompanion {
            fun fromValue(type: Int): TeaserType {
                // Linear search over all constants: 7 gives EDITORIAL_COLLECTION, while -1 or 12
                // fall back to DEFAULT.
                return TeaserType.values().find { it.value == type } ?: DEFAULT
            }
        }
    }
}
