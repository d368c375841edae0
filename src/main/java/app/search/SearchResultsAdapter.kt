/*
 * Feeds an ExpandableListView with search results grouped by kind. updateResults rebuilds the
 * groups from a SearchResults snapshot in a fixed order and notifies the list. Each child row
 * picks its layout and view holder from the result's concrete type, and a recycled row is reused
 * only when its tagged holder class matches. Group headers show the group title and an arrow. They
 * open every group unless its title resource has been recorded by onGroupCollapsed in
 * expandedGroupIds, and that set is keyed by title so it survives the rebuild on each refresh.
 */
package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import com.sak.player.R
import com.lanvonex.core.service.response.SearchVodResponse
import com.lanvonex.mobile.components.channel.list.ChannelListAdapter.HeaderViewHolder
import searchpresenter.SearchResults
import searchresult.AvodResult
import searchresult.ChannelResult
import searchresult.ExternalResult
import searchresult.ProgramResult
import searchresult.RecordingResult
import searchresult.SearchResultItem
import searchresult.VodMovieResult
import searchresult.VodSeriesResult
import viewholder.AvodViewHolder
import viewholder.ChannelViewHolder
import viewholder.ExternalContentViewHolder
import viewholder.ProgramViewHolder
import viewholder.RecordingViewHolder
import viewholder.VodMovieViewHolder
import viewholder.VodSeriesViewHolder

class SearchResultsAdapter : BaseExpandableListAdapter() {

    /**
     * Groups in display order. The list position is the group position used by every other method.
     */
    private val groups = ArrayList<SearchListGroup<SearchResultItem>>()
    /**
     * Title resource ids of groups the user collapsed. onGroupCollapsed adds an id and
     * onGroupExpanded removes it.
     */
    private val expandedGroupIds = HashSet<Int>()

    /**
     * Because equality is by titleResId, a group with an existing title replaces the old one in
     * its slot instead of being appended.
     */
    private fun addOrReplaceGroup(group: SearchListGroup<SearchResultItem>) {
        if (groups.contains(group)) {
            groups[groups.indexOf(group)] = group
        } else {
            groups.add(group)
        }
    }

    /**
     * This when is exhaustive without an else branch, which Kotlin accepts only because every
     * subtype of SearchResultItem is listed. Program, recording and external rows share one
     * layout, and movie and series rows share the VOD layout, so the tagged holder is what tells
     * them apart.
     */
    private fun createChildView(result: SearchResultItem, parent: ViewGroup): View = when (result) {
        is ProgramResult ->
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_search_result, parent, false).apply { tag = ProgramViewHolder(this) }
        is RecordingResult ->
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_search_result, parent, false).apply { tag = RecordingViewHolder(this) }
        is AvodResult ->
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_search_result_avod, parent, false).apply { tag = AvodViewHolder(this) }
        is ChannelResult ->
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_search_result_channel, parent, false).apply { tag = ChannelViewHolder(this) }
        is VodMovieResult ->
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_search_result_vod, parent, false).apply { tag = VodMovieViewHolder(this) }
        is VodSeriesResult ->
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_search_result_vod, parent, false).apply { tag = VodSeriesViewHolder(this) }
        is ExternalResult ->
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_search_result, parent, false).apply { tag = ExternalContentViewHolder(this) }
    }

    /**
     * Gives the holder class createChildView would tag, so getChildView can check whether a
     * recycled row fits a result.
     */
    private fun getChildViewClass(result: SearchResultItem): Class<*> = when (result) {
        is ProgramResult -> ProgramViewHolder::class.java
        is RecordingResult -> RecordingViewHolder::class.java
        is AvodResult -> AvodViewHolder::class.java
        is ChannelResult -> ChannelViewHolder::class.java
        is VodMovieResult -> VodMovieViewHolder::class.java
        is VodSeriesResult -> VodSeriesViewHolder::class.java
        is ExternalResult -> ExternalContentViewHolder::class.java
    }

    /**
     * Categories are added in this order: channels, now, past, recordings, VOD, AVOD, external,
     * later. Empty lists are skipped, so the group count equals the number of non-empty
     * categories.
     */
    fun updateResults(searchResults: SearchResults) {
        groups.clear()
        if (!searchResults.channels.isEmpty()) {
            addOrReplaceGroup(SearchListGroup("search_type_channel", searchResults.channels))
        }
        if (!searchResults.availableNow.isEmpty()) {
            addOrReplaceGroup(SearchListGroup("e", searchResults.availableNow))
        }
        if (!searchResults.availablePast.isEmpty()) {
            addOrReplaceGroup(SearchListGroup("le", searchResults.availablePast))
        }
        if (!searchResults.recordings.isEmpty()) {
            addOrReplaceGroup(SearchListGroup("search_type_recordings", searchResults.recordings))
        }
        if (!searchResults.vod.isEmpty()) {
            addOrReplaceGroup(SearchListGroup(SearchVodResponse.SEARCH_VOD, searchResults.vod))
        }
        if (!searchResults.avod.isEmpty()) {
            addOrReplaceGroup(SearchListGroup("avod", searchResults.avod))
        }
        if (!searchResults.external.isEmpty()) {
            addOrReplaceGroup(SearchListGroup("external", searchResults.external))
        }
        if (!searchResults.availableLater.isEmpty()) {
            addOrReplaceGroup(SearchListGroup("g", searchResults.availableLater))
        }
        notifyDataSetChanged()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): SearchResultItem {
        return groups[groupPosition].results[childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Group 2, child 5 gives id 20005. Ids stay distinct only while a group holds fewer than
        // 10000 children, which hasStableIds relies on.
        return (groupPosition * 10000 + childPosition).toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val result = groups[groupPosition].results[childPosition]
        var view = convertView
        // A recycled row is reused only if its tag has the exact holder class. For example, a row
        // tagged ProgramViewHolder shown for a ChannelResult is inflated fresh.
        if (view == null || view.tag == null || view.tag.javaClass != getChildViewClass(result)) {
            view = createChildView(result, parent)
        }
        when {
            getChildViewClass(result) == ProgramViewHolder::class.java -> (view.tag as ProgramViewHolder).bind(result as ProgramResult)
            getChildViewClass(result) == ChannelViewHolder::class.java -> (view.tag as ChannelViewHolder).bind(result as ChannelResult)
            getChildViewClass(result) == AvodViewHolder::class.java -> (view.tag as AvodViewHolder).bind(result as AvodResult)
            getChildViewClass(result) == VodMovieViewHolder::class.java -> (view.tag as VodMovieViewHolder).bind(result as VodMovieResult)
            getChildViewClass(result) == VodSeriesViewHolder::class.java -> (view.tag as VodSeriesViewHolder).bind(result as VodSeriesResult)
            getChildViewClass(result) == RecordingViewHolder::class.java -> (view.tag as RecordingViewHolder).bind(result as RecordingResult)
            getChildViewClass(result) == ExternalContentViewHolder::class.java -> (view.tag as ExternalContentViewHolder).bind(result as ExternalResult)
        }
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return groups[groupPosition].results.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    override fun getGroupCount(): Int {
        return groups.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // The list's reported expansion may be overridden below, and the arrow follows the
        // corrected value.
        var expanded = isExpanded
        // Expand every group unless the user collapsed it
        if (parent is ExpandableListView) {
            // A new group is neither recorded nor expanded, so it is opened here and shows the up
            // arrow. A recorded group that is shown expanded is closed again. A recorded group
            // that is already collapsed falls through unchanged.
            if (!expandedGroupIds.contains(groups[groupPosition].titleResId) && !expanded) {
                parent.expandGroup(groupPosition)
                expanded = true
            } else if (expandedGroupIds.contains(groups[groupPosition].titleResId) && expanded) {
                parent.collapseGroup(groupPosition)
                expanded = false
            }
        }
        val holder: HeaderViewHolder
        val retVal: View
        // A non-null convertView is assumed to be a header made here, carrying a HeaderViewHolder
        // tag.
        if (convertView == null) {
            retVal = LayoutInflater.from(parent.context).inflate(R.layout.list_header, parent, false)
            holder = HeaderViewHolder()
            holder.groupName = retVal.findViewById(R.id.list_group_name)
            holder.ceIndicator = retVal.findViewById(R.id.list_group_ce_indicator)
            retVal.tag = holder
        } else {
            retVal = convertView
            holder = convertView.tag as HeaderViewHolder
        }
        holder.groupName.text = retVal.resources.getString(groups[groupPosition].titleResId)
        // The up arrow means expanded and the down arrow means collapsed.
        if (expanded) {
            holder.ceIndicator.setText(R.string.ic_z_arrow_filled_up)
        } else {
            holder.ceIndicator.setText(R.string.ic_z_arrow_filled_down)
        }
        return retVal
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Returns true when no group has any result, including when there are no groups at all.
     */
    override fun isEmpty(): Boolean {
        for (group in groups) {
            if (group.results.isNotEmpty()) {
                return false
            }
        }
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun areAllItemsEnabled(): Boolean {
        return true
    }

    /**
     * Collapse state is recorded by title, not position, because positions shift when
     * updateResults drops empty categories.
     */
    override fun onGroupCollapsed(groupPosition: Int) {
        expandedGroupIds.add(groups[groupPosition].titleResId)
    }

    override fun onGroupExpanded(groupPosition: Int) {
        expandedGroupIds.remove(groups[groupPosition].titleResId)
    }
}
