/*
 * A RecyclerView list adapter for hub teasers that diffs submitted lists with TeaserDiffFactory,
 * maps each teaser class to a view type, inflates the matching holder and binds the teaser to it.
 * Collaborators arrive through setters rather than the constructor, so the presenter providers and
 * the date formatter must be set before the first holder that needs them is created. Every bind
 * hands the holder the current wrapped listener, and every recycle stops the holder and takes the
 * listener back. Program teasers also read the selection mode and the recording selection, and
 * changing either rebinds every visible item.
 */
package hub.teaser.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.hub.listener.TrackingObjectProvider
import app.injection.ZapiImageUrlFactory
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
import com.sak.player.R
import extensions.inflate
import hub.TeaserViewHolder
import listener.TeaserActionListener
import mm.a_2
import options.HubOptionsAction
import presenters.RecordingPresenter
import presenters.TimeProgressPresenter

/**
 * The teasers of a hub content page, in a grid or a list (by [teaserWidth]). In selection mode a
 * program teaser click toggles its selection instead of opening it.
 */
abstract class TeaserDiffCallbacks(
    private val collectionTrackingProvider: TrackingObjectProvider,
    private val teaserWidth: TeaserWidth
) : ListAdapter<Teaser2, TeaserViewHolder>(TeaserDiffFactory.create()) {

    /**
     * Holds the caller's listener wrapped in a TeaserPositionListener, not the raw one; holders
     * get this wrapper on bind.
     */
    private var listener: TeaserActionListener? = null
    /**
     * Only program holders use this; onCreateViewHolder fails with IllegalStateException if it is
     * still null when a program holder is created.
     */
    private var liveProgressTimeViewPresenterProvider: a_2<TimeProgressPresenter>? = null
    /**
     * Also needed only by program holders, with the same failure when unset.
     */
    private var recordingStatusLiveIconPresenterProvider: a_2<RecordingPresenter>? = null
    /**
     * Needed only by AVOD holders; unset means an IllegalStateException when the first one is
     * created.
     */
    private var dateFormatHelper: ProgramDateFormatter? = null
    private var zapiImageUrlFactory: ZapiImageUrlFactory? = null
    /**
     * Null until set, in which case every program teaser binds as not selected.
     */
    private var recordingSelection: HubOptionsAction? = null
    private var isSelectionMode = false

    /**
     * Taps are resolved against currentList at tap time, so a position past the end gives null and
     * the tap is dropped. Holders already bound keep the previous listener until they are bound
     * again, and passing null clears it for later binds.
     */
    fun setListener(listener: TeaserActionListener?) {
        this.listener = listener?.let { TeaserPositionListener(it, collectionTrackingProvider) { position -> currentList.getOrNull(position) } }
    }

    fun setLiveProgressTimeViewPresenterProvider(provider: a_2<TimeProgressPresenter>) {
        liveProgressTimeViewPresenterProvider = provider
    }

    fun setRecordingStatusLiveIconPresenterProvider(provider: a_2<RecordingPresenter>) {
        recordingStatusLiveIconPresenterProvider = provider
    }

    fun setDateFormatHelper(dateFormatHelper: ProgramDateFormatter) {
        this.dateFormatHelper = dateFormatHelper
    }

    fun setZapiImageUrlFactory(zapiImageUrlFactory: ZapiImageUrlFactory) {
        this.zapiImageUrlFactory = zapiImageUrlFactory
    }

    /**
     * Rebinds every item so that program teasers switch between opening on tap and toggling their
     * selection.
     */
    fun setSelectionMode(isSelectionMode: Boolean) {
        this.isSelectionMode = isSelectionMode
        notifyDataSetChanged()
    }

    /**
     * Rebinds every item so that the selection marks follow the new selection.
     */
    fun setRecordingSelection(recordingSelection: HubOptionsAction) {
        this.recordingSelection = recordingSelection
        notifyDataSetChanged()
    }

    /**
     * Uses the same stable id that TeaserDiffFactory compares to decide whether two teasers are
     * the same item.
     */
    override fun getItemId(position: Int): Long = getItem(position).getStableId()

    /**
     * The first matching branch wins, and any teaser class not listed maps to DEFAULT, which
     * onCreateViewHolder turns into a LiveTeaserViewHolder. The enum's value is the int
     * RecyclerView sees; onCreateViewHolder maps it back with fromValue.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ProgramTeaser -> TeaserListAdapter.TeaserType.PROGRAM
        is AvodTeaser -> TeaserListAdapter.TeaserType.AVOD
        is ProviderTeaser -> TeaserListAdapter.TeaserType.PROVIDER
        is EditorialPageTeaser -> TeaserListAdapter.TeaserType.EDITORIAL_PAGE
        is CollectionTeaser -> TeaserListAdapter.TeaserType.EDITORIAL_COLLECTION
        is SeriesTeaser -> TeaserListAdapter.TeaserType.SERIES
        is VodMovieTeaser -> TeaserListAdapter.TeaserType.VOD_MOVIE
        is VodSeriesTeaser -> TeaserListAdapter.TeaserType.VOD_SERIES
        is ExternalAppTeaser -> TeaserListAdapter.TeaserType.EXTERNAL_APP
        is ExternalContentTeaser -> TeaserListAdapter.TeaserType.EXTERNAL_CONTENT
        is VodEpisodeTeaser -> TeaserListAdapter.TeaserType.VOD_EPISODE
        else -> TeaserListAdapter.TeaserType.DEFAULT
    }.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeaserViewHolder =
        when (TeaserListAdapter.TeaserType.fromValue(viewType)) {
            // get() on each presenter provider is called once for every program holder created,
            // not once per bind.
            TeaserListAdapter.TeaserType.PROGRAM -> ProgramTeaserViewHolder(
                parent.inflate(R.layout.teaser_viewholder),
                teaserWidth,
                collectionTrackingProvider,
                checkNotNull(liveProgressTimeViewPresenterProvider).get(),
                checkNotNull(recordingStatusLiveIconPresenterProvider).get()
            )
            // AVOD holders are the only ones given the date formatter.
            TeaserListAdapter.TeaserType.AVOD -> AvodTeaserViewHolder(
                parent.inflate(R.layout.teaser_avod_viewholder),
                teaserWidth,
                collectionTrackingProvider,
                checkNotNull(dateFormatHelper)
            )
            // Provider holders take no teaserWidth, so they keep their layout's own size in both
            // grid and list.
            TeaserListAdapter.TeaserType.PROVIDER -> ProviderTeaserViewHolder(
                parent.inflate(R.layout.view_carrousel_provider_item),
                collectionTrackingProvider
            )
            // Editorial pages and editorial collections inflate the same layout but bind through
            // different holder classes.
            TeaserListAdapter.TeaserType.EDITORIAL_PAGE -> PageTeaserViewHolder(
                parent.inflate(R.layout.teaser_editorial_viewholder),
                teaserWidth,
                collectionTrackingProvider
            )
            TeaserListAdapter.TeaserType.EDITORIAL_COLLECTION -> CollectionTeaserViewHolder(
                parent.inflate(R.layout.teaser_editorial_viewholder),
                teaserWidth,
                collectionTrackingProvider
            )
            // SERIES teasers use SeriesTeaserViewHolder2, while VOD_SERIES teasers below use
            // SeriesTeaserViewHolder.
            TeaserListAdapter.TeaserType.SERIES -> SeriesTeaserViewHolder2(
                parent.inflate(R.layout.teaser_series_grid_viewholder),
                teaserWidth,
                collectionTrackingProvider
            )
            TeaserListAdapter.TeaserType.VOD_MOVIE -> VodMovieTeaserViewHolder(
                parent.inflate(R.layout.teaser_vod_movie_viewholder),
                teaserWidth,
                collectionTrackingProvider
            )
            TeaserListAdapter.TeaserType.VOD_SERIES -> SeriesTeaserViewHolder(
                parent.inflate(R.layout.teaser_vod_series_viewholder),
                teaserWidth,
                collectionTrackingProvider
            )
            TeaserListAdapter.TeaserType.VOD_EPISODE -> TeaserWithActionsViewHolder(
                parent.inflate(R.layout.teaser_vod_episode_viewholder),
                teaserWidth,
                collectionTrackingProvider
            )
            // External holders take the tracking provider before the width, unlike the other
            // holders.
            TeaserListAdapter.TeaserType.EXTERNAL_APP -> ExternalAppTeaserViewHolder(
                parent.inflate(R.layout.teaser_external_viewholder),
                collectionTrackingProvider,
                teaserWidth
            )
            TeaserListAdapter.TeaserType.EXTERNAL_CONTENT -> ExternalContentTeaserViewHolder(
                parent.inflate(R.layout.teaser_external_viewholder),
                collectionTrackingProvider,
                teaserWidth
            )
            else -> LiveTeaserViewHolder(
                parent.inflate(R.layout.teaser_viewholder),
                teaserWidth,
                collectionTrackingProvider
            )
        }

    /**
     * Each holder was created for its item's view type, so each cast below matches the holder's
     * class.
     */
    override fun onBindViewHolder(holder: TeaserViewHolder, position: Int) {
        val item = getItem(position)
        // The listener is set before the bind, so anything the bind wires up already sees the
        // current listener.
        holder.setListener(listener)
        // Only the program branch reads selection state. A null teaser id, or no recording
        // selection, binds as not selected because the check requires exactly true.
        when (holder) {
            is ProgramTeaserViewHolder -> holder.bindProgramTeaser(
                item as ProgramTeaser,
                isSelected = recordingSelection?.isItemSelected(item.id?.toLong()) == true,
                isSelectMode = isSelectionMode
            )
            is AvodTeaserViewHolder -> holder.bind(item as AvodTeaser)
            is ProviderTeaserViewHolder -> holder.bindProviderTeaser(item as ProviderTeaser)
            is PageTeaserViewHolder -> holder.bind(item as EditorialPageTeaser)
            is CollectionTeaserViewHolder -> holder.bind(item as CollectionTeaser)
            is SeriesTeaserViewHolder2 -> holder.bindSeriesTeaser(item as SeriesTeaser)
            is VodMovieTeaserViewHolder -> holder.bind(item as VodMovieTeaser)
            is SeriesTeaserViewHolder -> holder.bind(item as VodSeriesTeaser)
            is ExternalAppTeaserViewHolder -> holder.bind(item as ExternalAppTeaser)
            is ExternalContentTeaserViewHolder -> holder.bind(item as ExternalContentTeaser)
            is TeaserWithActionsViewHolder -> holder.bind(item as VodEpisodeTeaser)
            is LiveTeaserViewHolder -> holder.bind(item)
        }
    }

    /**
     * The holder stops what its last bind started, then drops the listener so that a pooled holder
     * keeps no listener until its next bind.
     */
    override fun onViewRecycled(holder: TeaserViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycle()
        holder.setListener(null)
    }
}
