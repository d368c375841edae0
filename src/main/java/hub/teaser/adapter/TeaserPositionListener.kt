package hub.teaser.adapter

import app.hub.listener.TrackingObjectProvider
import app.teaser.AvodTeaser
import app.teaser.CollectionTeaser
import app.teaser.EditorialPageTeaser
import app.teaser.ExternalAppTeaser
import app.teaser.ExternalContentTeaser
import app.teaser.ProgramTeaser
import app.teaser.ProviderTeaser
import app.teaser.SeriesTeaser
import app.teaser.Teaser2
import app.teaser.VodEpisodeTeaser
import app.teaser.VodMovieTeaser
import app.teaser.VodSeriesTeaser
import listener.TeaserActionListener
import teaseraction.TeaserAction

/**
 * Hands a teaser tap that a holder reports by its position on to [listener] as the primary action
 * of the adapter's teaser there, with that position's tracking object.
 */
class TeaserPositionListener(
    private val listener: TeaserActionListener,
    private val collectionTrackingProvider: TrackingObjectProvider,
    private val teaserAt: (Int) -> Teaser2?
) : TeaserActionListener by listener {

    override fun onTeaserClick(teaserId: String, position: Int) {
        val teaser = teaserAt(position) ?: return
        listener.onAction(teaser.primaryAction(), collectionTrackingProvider.getTrackingObject(position))
    }
}

/** The action a tap on the teaser's card runs. */
fun Teaser2.primaryAction(): TeaserAction? = when (this) {
    is AvodTeaser -> actionsViewState.primaryAction
    is CollectionTeaser -> actionsViewState.primaryAction
    is EditorialPageTeaser -> actionsViewState.primaryAction
    is ExternalAppTeaser -> actionsViewState.primaryAction
    is ExternalContentTeaser -> actionsViewState.primaryAction
    is VodMovieTeaser -> actionsViewState.primaryAction
    is VodSeriesTeaser -> actionsViewState.primaryAction
    is ProgramTeaser -> actions.primaryAction
    is ProviderTeaser -> actions.primaryAction
    is SeriesTeaser -> actions.primaryAction
    is VodEpisodeTeaser -> actions.primaryAction
    else -> null
}
