/*
 * Pager adapter for a details screen whose pages come from a list of sealed DetailItem values,
 * either a description or a credits list. instantiateItem inflates the matching layout, binds it
 * with a new view holder and uses the view itself as the page key. setItems swaps the list, and
 * because getItemPosition returns POSITION_NONE, every page is rebuilt afterwards.
 */
package com.lanvonex.mobile.components.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import ads.ui.StringResolver
import com.sak.player.R
import com.lanvonex.android.common_ui.CustomViewPager
import com.lanvonex.core.model.programinfo.Person

class DetailsPagerAdapter(
    private val stringProvider: StringResolver,
    private val layoutInflater: LayoutInflater,
    private val minColumnWidth: Int,
    private val isPhone: Boolean
) : PagerAdapter() {

    /**
     * Each subtype has its own layout and tab title, and the exhaustive whens in instantiateItem
     * and getPageTitle must handle any new subtype.
     */
    sealed class DetailItem {
        data class Description(val description: String?, val metadata: String?) : DetailItem()
        data class Credits(val people: List<Person>) : DetailItem()
    }

    private var items: List<DetailItem> = emptyList()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = when (val item = items[position]) {
            is DetailItem.Description -> layoutInflater.inflate(R.layout.view_details_pager_description, container, false).also { view ->
                DescriptionViewHolder(view).bind(item)
            }
            is DetailItem.Credits -> layoutInflater.inflate(R.layout.view_details_pager_credits, container, false).also { view ->
                CreditsViewHolder(view, minColumnWidth, !isPhone).bind(item)
            }
        }
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    /**
     * Passes the shown page view to the pager only when the container is a CustomViewPager; other
     * containers are left alone.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        val view = obj as? View ?: return
        val pager = container as? CustomViewPager ?: return
        pager.setCurrentView(view)
    }

    /**
     * Reports no page as surviving a data change, so after notifyDataSetChanged the pager destroys
     * and reinstantiates every page.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (items[position]) {
            is DetailItem.Description -> stringProvider.getString(R.string.movie_details_tab_description)
            is DetailItem.Credits -> stringProvider.getString(R.string.movie_details_tab_credits)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view: View = obj as View
        container.removeView(view)
    }

    override fun getCount(): Int {
        return items.count()
    }

    fun setItems(data: List<DetailItem>) {
        items = data
        notifyDataSetChanged()
    }
}
