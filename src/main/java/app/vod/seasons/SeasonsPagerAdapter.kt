package app.vod.seasons

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lanvonex.core.component.hub.vod.series.details.VodSeasonViewState
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsViewState
import season.SeasonEvents

/**
 * The season tabs of a VOD series, one page ([SeasonEvents]) per season listing its episodes; the
 * episode last tapped on a page is the selected one (the one the watch button plays). The fragment
 * manager is the host's child fragment manager, which holds the pages.
 */
class SeasonsPagerAdapter(
    private val fragmentManager: FragmentManager,
    @Suppress("unused") private val context: Context
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var seasons: List<VodSeasonViewState>? = null
        private set

    var selectedEpisodeId: String? = null
        private set

    private var selectedSeasonId: String? = null
    private var seriesDetails: VodSeriesDetailsViewState? = null

    fun setSelectedSeasonId(seasonId: String?) {
        selectedSeasonId = seasonId
    }

    fun setSeriesDetails(vodSeriesDetailsViewState: VodSeriesDetailsViewState) {
        seriesDetails = vodSeriesDetailsViewState
    }

    /** Shows the seasons; the pages already made show their season's episodes anew. */
    fun setSeasons(seasons: List<VodSeasonViewState>) {
        this.seasons = seasons
        notifyDataSetChanged()
        fragmentManager.fragments.filterIsInstance<SeasonEvents>().forEach { bind(it) }
    }

    private fun bind(page: SeasonEvents) {
        val season = seasons?.find { it.season.id == page.seasonId } ?: return
        val details = seriesDetails ?: return
        page.onEpisodeTapped = { selectedEpisodeId = it }
        page.bind(season, details, selectedEpisodeId.takeIf { season.season.id == selectedSeasonId })
    }

    override fun getItem(position: Int): Fragment = SeasonEvents.newInstance(requireNotNull(seasons)[position].season.id)

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { bind(it as SeasonEvents) }

    /** A page stays while its season is still listed, at the season's place. */
    override fun getItemPosition(obj: Any): Int {
        val index = seasons?.indexOfFirst { it.season.id == (obj as? SeasonEvents)?.seasonId } ?: -1
        return if (index >= 0) index else POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? = seasons?.getOrNull(position)?.season?.title

    override fun getCount(): Int = seasons?.size ?: 0
}
