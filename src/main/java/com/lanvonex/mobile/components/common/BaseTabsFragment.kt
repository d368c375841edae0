package com.lanvonex.mobile.components.common

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.lanvonex.mobile.fragments.BaseFragment
import com.sak.player.R
import tabs.TabFragment

/**
 * A screen whose content is a row of tabs over a pager, one page for each of its tab fragments.
 */
abstract class BaseTabsFragment : BaseFragment() {

    /** Whether the screen shows ads beside its tabs. */
    open val isAdsEnabled: Boolean
        get() = true

    private var tabs: List<TabFragment> = emptyList()

    abstract fun getTabs(): List<TabFragment>

    /** The tab fragment of the page shown, if the pager exists. */
    protected val currentFragment: Fragment?
        get() = view?.findViewById<ViewPager>(R.id.view_pager)?.let { tabs.getOrNull(it.currentItem) }

    /** Called when the pager scrolls, with the position of the page in view. */
    open fun onPageScrolled(position: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabs = getTabs()
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = tabs.size

            override fun getItem(position: Int): Fragment = tabs[position]

            override fun getPageTitle(position: Int): CharSequence = getString(tabs[position].getTabTitleResId())
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                this@BaseTabsFragment.onPageScrolled(position)
            }
        })
        view.findViewById<TabLayout>(R.id.tab_layout)?.setupWithViewPager(viewPager)
    }
}
