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

    /** The series' seasons; the same seasons again (an empty season reloads the series) keep their pages. */
    fun setSeasons(seasons: List<SeasonViewState>) {
        if (seasons.map { it.seasonNumber } == this.seasons.map { it.seasonNumber }) return
        this.seasons = seasons
        notifyDataSetChanged()
    }

    /** The pages are made anew for other seasons (a season whose last recording was removed is gone). */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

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
