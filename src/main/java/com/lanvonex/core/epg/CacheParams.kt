package com.lanvonex.core.epg

/** A time span whose guide data is cached, in epoch milliseconds. */
data class CacheParams(val startMillis: Long, val endMillis: Long)
