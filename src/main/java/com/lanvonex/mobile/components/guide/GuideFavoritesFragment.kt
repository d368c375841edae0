package com.lanvonex.mobile.components.guide

import com.sak.player.R
import injection.FragmentComponent
import tabs.TabFragment

/** The favorites tab of the TV guide screen. */
class GuideFavoritesFragment : TabFragment() {

    companion object {
        fun newInstance(): GuideFavoritesFragment = GuideFavoritesFragment()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_guide

    override fun getTabTitleResId(): Int = R.string.guide_tab_favorites

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
    }
}
