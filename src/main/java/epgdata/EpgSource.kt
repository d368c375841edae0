package epgdata

import com.lanvonex.core.epg.EpgRepository
import progress.ProgressStore

/** UpdateProgressUseCase under the name AppModule.providePlayer takes. */
class EpgSource(epgRepository: EpgRepository, progressStore: ProgressStore) : progress.UpdateProgressUseCase(epgRepository, progressStore)
