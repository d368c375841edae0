/*
 * Requests one start-to-end range of a teaser collection from the remote interface, attaching the
 * current session's power guide hash and any filter.
 */
package com.lanvonex.core.component.hub.teaser.collection

import com.lanvonex.core.service.response.TeaserCollectionResponse
import com.lanvonex.core.service.retrofit.ZapiInterface
import session.SessionManager

class TeaserCollectionZapiDataSource(
    private val zapiInterface: ZapiInterface,
    private val zSessionManager: SessionManager
) {

    fun fetchTeaserCollection(
        teaserCollectionPublicId: String,
        start: Int,
        end: Int,
        filter: String?,
        params: Map<String, String>?
    ): xl.w_2<TeaserCollectionResponse> {
        // If there is no session info, the hash is sent as null instead of the call failing.
        val powerGuideHash = zSessionManager.sessionInfo?.powerGuideHash
        // A null params map is replaced by an empty map. A null filter is passed through
        // unchanged.
        return zapiInterface.getTeaserCollection(
            powerGuideHash,
            teaserCollectionPublicId,
            start,
            end,
            filter,
            params ?: emptyMap()
        )
    }
}
