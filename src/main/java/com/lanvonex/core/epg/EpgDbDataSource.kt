package com.lanvonex.core.epg

typealias EpgDbDataSource = DbEpgDataSource
