package com.lanvonex.mobile.components.guide

import com.sak.player.R
import injection.FragmentComponent
import tabs.TabFragment

/** The guide tab of the TV guide screen. */
class GuideFragment : TabFragment() {

    companion object {
        fun newInstance(): GuideFragment = GuideFragment()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_guide

    override fun getTabTitleResId(): Int = R.string.guide_tab_all

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
    }
}
