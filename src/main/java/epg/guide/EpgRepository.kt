/*
 * Wraps a guide cache and forwards each eviction range straight to its clearOldEntries; the two
 * data-source parameters are constructor-only and are not kept as fields.
 */
package epg.guide

import com.lanvonex.core.epg.EpgCacheManager
import com.lanvonex.core.epg.EpgDbDataSource
import com.lanvonex.core.epg.ZapiEpgDataSource
import kotlin.coroutines.CoroutineContext

class EpgRepository(
        dbEpgDataSource: EpgDbDataSource,
        zapiEpgDataSource: ZapiEpgDataSource,
        private val guideCache: EpgCacheManager,
        private val ioContext: CoroutineContext
        ) {

    fun evict(range: Long) {
        guideCache.clearOldEntries(range)
    }
}
