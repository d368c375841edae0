package com.lanvonex.core.epg

/** A source of the guide's programmes, as the app graph hands it on (the core graph's [EpgDbDataSource]). */
interface EpgDataSource
