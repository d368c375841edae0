package external

import android.net.Uri
import com.lanvonex.core.component.external.ExternalContent

/** What opening a programme's external content does: a web page, another app's link, or nothing. */
class ExternalContentActionUseCase {

    sealed class ExternalContentResult {
        class Url(val url: String) : ExternalContentResult()
        class Link(val url: String) : ExternalContentResult()
        object Unsupported : ExternalContentResult()
    }

    /** [canOpenLinks]: whether links into other apps may be followed from here. */
    fun execute(canOpenLinks: Boolean, externalContent: ExternalContent): ExternalContentResult {
        val scheme = Uri.parse(externalContent.url).scheme?.lowercase()
        return when {
            scheme == "http" || scheme == "https" -> ExternalContentResult.Url(externalContent.url)
            scheme != null && canOpenLinks -> ExternalContentResult.Link(externalContent.url)
            else -> ExternalContentResult.Unsupported
        }
    }
}
