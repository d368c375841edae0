/*
 * Turns a ContentOrderViewState into calls on the view. It shows the season title first, then the
 * episode header, then one option row per list entry, with the kind of row chosen by the entry's
 * position.
 */
package app.vod.orderoptions

import com.lanvonex.core.component.hub.vod.orderflow.ContentOrderViewState

internal class ContentOrderOptionsPresenter(private val view: ContentOrderOptionsView) {

    fun bind(contentOrderViewState: ContentOrderViewState) {
        view.showSeasonTitle(contentOrderViewState.e())
        view.showEpisodeHeader(contentOrderViewState.c(), contentOrderViewState.d())
        // Only positions 0 and 1 match an enum index. Entry 0 becomes a season option numbered by
        // b(), entry 1 becomes an episode option, and any later entries are skipped.
        contentOrderViewState.a().forEachIndexed { index, contentOrderOptionViewState ->
            when (index) {
                ContentOrderOptionType.SEASON.index -> view.showSeasonOption(contentOrderOptionViewState, contentOrderViewState.b())
                ContentOrderOptionType.EPISODE.index -> view.showEpisodeOption(contentOrderOptionViewState)
            }
        }
    }
}
