package content

import com.lanvonex.core.component.external.ExternalContent
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.programinfo.ConnectedContent
import xl.w_2

/**
 * Resolves the content a programme names as connected. External content (type "external", its id
 * being the link) is opened as it is; other types are left out.
 */
class ConnectedContentUseCase {

    fun execute(connectedContent: List<ConnectedContent>): w_2<List<AggregatedContent>> =
        w_2.v(connectedContent.mapNotNull { content ->
            when (content.type) {
                EXTERNAL -> ExternalContentLink(ExternalContent(content.id), AggregatedContent.Item.Playable(Term()))
                else -> null
            }
        })

    private companion object {
        const val EXTERNAL = "external"
    }
}
