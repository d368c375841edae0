/*
 * Shows the TV guide's channel list inside a tab, as the view of ChannelListPresenter. The
 * presenter is attached once the view exists, started and stopped with the fragment, and detached
 * in onDestroyView. Its listener is the hosting activity when that activity implements
 * BaseChannelListFragment.Listener. Each update rebuilds the list from plain TextViews, and
 * channel and programme taps go back to the presenter.
 */
package com.lanvonex.mobile.components.guide

import ads.ui.DialogHelper
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvonex.core.model.PowerGuide
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.mobile.components.channel.list.BaseChannelListFragment
import com.lanvonex.mobile.components.channel.list.ChannelListPresenter
import com.lanvonex.mobile.components.channel.list.ChannelListView
import com.sak.player.R
import guide.ChannelGroupWithPrograms
import injection.FragmentComponent
import tabs.TabFragment

/** The guide tab of the TV guide screen: the account's channels in their groups. */
open class GuideFragment : TabFragment(), ChannelListView {

    companion object {
        fun newInstance(): GuideFragment = GuideFragment()
    }

    /**
     * Assigned in injectDependencies; subclasses such as GuideFavoritesFragment change its mode
     * right after the super call.
     */
    lateinit var channelListPresenter: ChannelListPresenter
    lateinit var programDateFormatter: ProgramDateFormatter
    lateinit var alertDialogProvider: DialogHelper

    override fun getLayoutResId(): Int = R.layout.fragment_guide_channels

    override fun getTabTitleResId(): Int = R.string.guide_tab_all

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        channelListPresenter.attachView(this)
        // Null when the activity does not implement the listener.
        channelListPresenter.listener = activity as? BaseChannelListFragment.Listener
    }

    override fun onStart() {
        super.onStart()
        channelListPresenter.start()
    }

    override fun onStop() {
        // The presenter stops before super.onStop, which is the reverse of onStart.
        channelListPresenter.stop()
        super.onStop()
    }

    override fun onDestroyView() {
        channelListPresenter.detachView()
        super.onDestroyView()
    }

    /** Lists each group's name followed by its channels' titles, each with the title and times of its programme on now if there is one; the presenter may call from any thread. */
    override fun showChannelGroups(channelGroups: List<ChannelGroupWithPrograms>) {
        // If the view is already gone, nothing is drawn.
        val list = view?.findViewById<LinearLayout>(R.id.guide_channel_list) ?: return
        // Posting runs the rebuild on the list's UI thread, using the groups as they were passed
        // in.
        list.post {
            // Old rows are cleared first, so each update replaces the list rather than appending
            // to it.
            list.removeAllViews()
            channelGroups.forEach { group ->
                list.addView(TextView(list.context).apply { text = group.name })
                group.channelPrograms.forEach { (channel, program) ->
                    list.addView(TextView(list.context).apply {
                        text = channel.title
                        setOnClickListener { channelListPresenter.handleChannelClick(channel) }
                    })
                    // A channel whose programme is INVALID_PROGRAM_INFO gets only its title row,
                    // with no programme or time rows.
                    if (program != PowerGuide.INVALID_PROGRAM_INFO) {
                        list.addView(TextView(list.context).apply {
                            text = program.title
                            setOnClickListener { channelListPresenter.onProgramClick(program) }
                        })
                        list.addView(TextView(list.context).apply {
                            // The time row formats the programme's start and end milliseconds in
                            // the compact style.
                            text = programDateFormatter.formatTimeInterval(
                                program.startInMillis, program.endInMillis, ProgramDateFormatter.DisplayStyle.COMPACT
                            )
                        })
                    }
                }
            }
        }
    }

    override fun showEmptyState() {
        val list = view?.findViewById<LinearLayout>(R.id.guide_channel_list) ?: return
        list.post { list.removeAllViews() }
    }

    /**
     * This tab shows neither a channel name nor a loading indicator.
     */
    override fun showChannelName(name: String) {}

    override fun showLoading() {}

    /** A restricted channel was tapped: the account can't watch it. */
    override fun showError() = alertDialogProvider.showMessage(R.string.details_channel_unavailable)
}
