package app.vod.seasons

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.lanvonex.core.component.hub.vod.series.details.VodSeasonViewState
import com.lanvonex.core.component.hub.vod.series.details.VodSeriesDetailsViewState
import com.sak.player.R

/**
 * The season tabs of a VOD series, one page per season listing its episodes; tapping an episode
 * makes it the selected one (the one the watch button plays). The fragment manager is the host's
 * (its pages are plain views).
 */
class SeasonsPagerAdapter(
    @Suppress("unused") private val fragmentManager: FragmentManager,
    private val context: Context
) : PagerAdapter() {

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

    fun setSeasons(seasons: List<VodSeasonViewState>) {
        this.seasons = seasons
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        seasons?.getOrNull(position)?.episodes.orEmpty().forEach { episode ->
            page.addView(TextView(context).apply {
                text = context.getString(R.string.vod_series_episode, episode.episodeNumber, episode.title.orEmpty())
                isSelected = episode.id == selectedEpisodeId
                setOnClickListener {
                    selectedEpisodeId = episode.id
                    notifyDataSetChanged()
                }
            })
        }
        container.addView(page)
        return page
    }

    override fun getPageTitle(position: Int): CharSequence? = seasons?.getOrNull(position)?.season?.title

    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = seasons?.size ?: 0
}
