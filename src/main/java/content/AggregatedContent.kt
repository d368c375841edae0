package content

import com.lanvonex.core.component.external.ExternalContent
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodEpisode
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus

/** Content tied to a programme, resolved: a film, an episode or an external link, playable or not. */
sealed class AggregatedContent {
    abstract val item: Item

    sealed class Item {
        /** Can be watched now, under [term]. */
        class Playable(val term: Term) : Item()

        object NotPlayable : Item()
    }
}

class MovieContent(val movie: VodMovie, val status: VodStatus, override val item: AggregatedContent.Item) : AggregatedContent()

class EpisodeContent(val episode: VodEpisode, val status: VodStatus, override val item: AggregatedContent.Item) : AggregatedContent()

class ExternalContentLink(val content: ExternalContent, override val item: AggregatedContent.Item) : AggregatedContent()
