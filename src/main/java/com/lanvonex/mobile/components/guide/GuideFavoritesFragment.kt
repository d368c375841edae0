package com.lanvonex.mobile.components.guide

import com.sak.player.R
import injection.FragmentComponent
import tabs.TabFragment

/** The favorites tab of the TV guide screen: the guide's channel list in its favorites mode. */
class GuideFavoritesFragment : GuideFragment() {

    companion object {
        fun newInstance(): GuideFavoritesFragment = GuideFavoritesFragment()
    }

    override fun getTabTitleResId(): Int = R.string.guide_tab_favorites

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        super.injectDependencies(fragmentComponent)
        channelListPresenter.mode = 1
    }
}
