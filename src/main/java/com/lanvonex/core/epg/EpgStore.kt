package com.lanvonex.core.epg

/** The stored guide's keeper. */
interface EpgStore
