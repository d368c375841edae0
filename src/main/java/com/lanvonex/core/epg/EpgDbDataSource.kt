package com.lanvonex.core.epg

/** The guide's database source under the name most callers use. */
class EpgDbDataSource(
    epgDao: EpgEntityDao,
    epgConverter: EpgEntityMapper
) : DbEpgDataSource(epgDao, epgConverter), EpgDataSource
