/*
 * Holds the cached guide time ranges in memory and writes every change back to AppPrefs. On
 * construction it either migrates the old pair-based cache or loads the stored ranges.
 * clearOldEntries then trims the list against a cutoff.
 */
package com.lanvonex.core.epg

import app.config2.AppPrefs

class EpgCacheManager(private val prefs: AppPrefs) {

    private var cacheParams: MutableList<CacheParams> = java.util.ArrayList()
    init {
        if (prefs.hasOldGuideCache()) {
            migrateOldGuideCache()
        } else {
            cacheParams.addAll(prefs.getCacheParams())
        }
    }

    private fun migrateOldGuideCache() {
        val oldGuideCache = prefs.getOldGuideCache()
        // Pairs with a null start or end are dropped. The old cache is cleared only after the new
        // list is saved.
        cacheParams = oldGuideCache.filter { it.first != null && it.second != null }
            .map { CacheParams(it.first!!, it.second!!) }
            .toMutableList()

        prefs.setCacheParams(cacheParams)

        prefs.clearOldGuideCache()
    }

    fun clearOldEntries(oldestTimeForClearInMillis: Long) {
        // removing entries that ended before the given time
        cacheParams.removeAll { it.endMillis < oldestTimeForClearInMillis }

        // moving startMillis of the remaining entries up to the given time
        for (i in cacheParams.indices) {
            val current = cacheParams[i]
            // A range that crosses the cutoff is clipped: 100..500 with cutoff 300 becomes
            // 300..500. A range ending at 299 has already been removed.
            if (current.startMillis < oldestTimeForClearInMillis) {
                cacheParams[i] = current.copy(startMillis = oldestTimeForClearInMillis)
            }
        }

        prefs.setCacheParams(cacheParams)
    }
}
