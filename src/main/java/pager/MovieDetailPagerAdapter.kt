/*
 * Builds one plain TextView per tab from the overview and credits it was last given, and rebuilds
 * every page whenever either of them changes.
 */
package pager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.lanvonex.android.common_ui.CustomViewPager
import com.lanvonex.core.component.hub.vod.Credits
import com.lanvonex.core.component.hub.vod.Overview
import com.sak.player.R

/**
 * The film details' tabs: the overview (its line of genre, year and length, the description, the
 * audio and subtitle languages and the qualities) and, once known, the credits.
 */
class MovieDetailPagerAdapter(private val context: Context) : PagerAdapter() {

    private var overview: Overview? = null
    private var credits: Credits? = null

    /**
     * Recomputed on each read. The overview page comes first, and a credits page follows only when
     * the credits have some text, so the page at a position can change as data arrives.
     */
    private val pages: List<Page>
        get() = listOfNotNull(overview?.let { Page.OverviewPage(it) }, credits?.takeIf { it.hasAnyText() }?.let { Page.CreditsPage(it) })

    fun setOverview(overview: Overview) {
        this.overview = overview
        notifyDataSetChanged()
    }

    fun setCredits(credits: Credits) {
        this.credits = credits
        notifyDataSetChanged()
    }

    /**
     * Joins the non-blank parts with a blank line between them. For example, an overview line and
     * audio languages with an empty description give two paragraphs.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val text = when (val page = pages[position]) {
            is Page.OverviewPage -> with(page.overview) {
                listOfNotNull(overview, description, audioLanguages, subtitleLanguages, videoQualities)
            }
            is Page.CreditsPage -> listOfNotNull(page.credits.directorsText, page.credits.actorsText)
        }.filter { it.isNotBlank() }.joinToString("\n\n")
        val view = TextView(context).apply { this.text = text }
        container.addView(view)
        return view
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        (container as? CustomViewPager)?.setCurrentView(obj as View)
    }

    override fun getPageTitle(position: Int): CharSequence = when (pages[position]) {
        is Page.OverviewPage -> context.getString(R.string.movie_details_tab_description)
        is Page.CreditsPage -> context.getString(R.string.movie_details_tab_credits)
    }

    /**
     * Marks every page as moved, so notifyDataSetChanged destroys and re-creates all pages and the
     * new text shows.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    /**
     * instantiateItem returns the view itself, so the match is by identity.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = pages.size

    private sealed class Page {
        class OverviewPage(val overview: Overview) : Page()
        class CreditsPage(val credits: Credits) : Page()
    }
}
