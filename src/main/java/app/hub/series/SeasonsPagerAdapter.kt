package app.hub.series

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lanvonex.core.component.hub.series.SeasonViewState
import season.SeriesSeasonFragment

/** One page (SeriesSeasonFragment) per season of the series' screen, titled for its tab. */
class SeasonsPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    var seasons: List<SeasonViewState> = emptyList()
        private set

    /** Whether pages made from now on scroll to the episode to watch next. */
    private var selectionEnabled = false

    fun setSeasons(seasons: List<SeasonViewState>) {
        this.seasons = seasons
        notifyDataSetChanged()
    }

    /** The page of the season with this number, or -1. */
    fun indexOfSeason(season: Int): Int = seasons.indexOfFirst { it.seasonNumber == season }

    fun setSelectionEnabled(enabled: Boolean) {
        selectionEnabled = enabled
    }

    override fun getCount(): Int = seasons.size

    override fun getItem(position: Int): Fragment =
        SeriesSeasonFragment.newInstance(seasons[position].seasonNumber, selectionEnabled)

    override fun getPageTitle(position: Int): CharSequence = seasons[position].title
}
