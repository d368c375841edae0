package app.vod.orderoptions

import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderOptionViewState

/**
 * View interface to show order content options [ContentOrderOptionViewState].
 */
interface ContentOrderOptionsView {

    /**
     * Show the option to order the season from a given [ContentOrderOptionViewState].
     */
    fun showSeasonOption(contentOrderOptionViewState: ContentOrderOptionViewState, seasonNumber: Int)

    /**
     * Show the option to order the episode from a given [ContentOrderOptionViewState].
     */
    fun showEpisodeOption(contentOrderOptionViewState: ContentOrderOptionViewState)

    /**
     * Show the episode information.
     */
    fun showEpisodeHeader(episodeNumberText: String, episodeTitle: String)

    /**
     * Show the season title.
     */
    fun showSeasonTitle(seasonTitle: String)

}
