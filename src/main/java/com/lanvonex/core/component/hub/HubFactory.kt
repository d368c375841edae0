/*
 * Builds the highlights, recordings and VOD hubs from page ids held in the current session info,
 * titling each with a localized string. Each builder throws UnsupportedOperationException when
 * there is no session info or its page id is null, so callers must only ask for hubs that the
 * session provides.
 */
package com.lanvonex.core.component.hub

import com.sak.player.R
import resource.StringProvider
import session.ZSessionManager

class HubFactory(private val zSessionManager: ZSessionManager, private val stringProvider: StringProvider) {

    fun highlightsHub(): HighlightsHub {
        val highlightPageId = zSessionManager.sessionInfo?.highlightsPageId
        // The title string is looked up only once a page id exists.
        return highlightPageId?.let {
            val highlightsTitle = stringProvider.getString(R.string.highlights)
            HighlightsHub(it, highlightsTitle)
        } ?: throw UnsupportedOperationException("Cannot provide highlights hub")
    }

    fun recordingsHub(): RecordingsHubScreen {
        val recordingsPageId = zSessionManager.sessionInfo?.recordingsPageId
        return recordingsPageId?.let {
            val recordingsTitle = stringProvider.getString(R.string.hubtype_recordings)
            RecordingsHubScreen(it, recordingsTitle)
        } ?: throw UnsupportedOperationException("Cannot provide recordings hub")
    }

    fun vodHub(): VodHub {
        val vodPageId = zSessionManager.sessionInfo?.vodPageId
        return vodPageId?.let {
            val vodTitle = stringProvider.getString(R.string.vod)
            VodHub(it, vodTitle)
        } ?: throw UnsupportedOperationException("Cannot provide on vod hub")
    }
}
