package deeplink

import android.net.Uri

/** What a link into the app opens. */
sealed class DeepLink {
    /** A live channel, by its cid: `live/<cid>`. */
    data class Channel(val cid: String) : DeepLink()

    /** A programme's details, by its id: `program/<path>/<id>`. */
    data class Program(val programId: Long) : DeepLink()

    /** A hub page, by its public id: `highlightsPage/<page>`. */
    data class Page(val pageId: String) : DeepLink()

    /** The start page: `highlights`, and any link that names nothing the app knows. */
    object StartPage : DeepLink()
}

/** Reads the links that DeepLinkBuilder builds (its scheme and host) into what they open. */
class DeepLinkParser(private val deepLinkConfig: DeepLinkBuilder) {

    fun parse(uri: Uri?): DeepLink {
        val link = uri?.toString() ?: return DeepLink.StartPage
        // The first path segment names the kind of link, the second what it points to.
        val target = uri.pathSegments.getOrNull(1)?.takeIf { it.isNotBlank() }
        return when {
            deepLinkConfig.isLiveLink(link) -> target?.let { DeepLink.Channel(it) }
            deepLinkConfig.isHighlightsLink(link) -> target?.let { DeepLink.Page(it) }
            deepLinkConfig.isProgramLink(link) -> uri.lastPathSegment?.toLongOrNull()?.let { DeepLink.Program(it) }
            else -> null
        } ?: DeepLink.StartPage
    }
}
