package data

import app.injection.ProgramInfoHelper
import channel.ChannelsDataSource
import com.lanvonex.core.epg.EpgDbDataSource
import com.lanvonex.core.epg.ZapiEpgDataSource

/** The programme guide's repository ([com.lanvonex.core.epg.EpgRepository]) under the name the detail screen uses. */
class EpgRepository(
    dbEpgDataSource: EpgDbDataSource,
    zapiEpgDataSource: ZapiEpgDataSource,
    programInfoHelper: ProgramInfoHelper,
    channelsDataSource: ChannelsDataSource
) : com.lanvonex.core.epg.EpgRepository(dbEpgDataSource, zapiEpgDataSource, programInfoHelper, channelsDataSource)
