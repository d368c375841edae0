package progress

import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.player.Playable
import io.reactivex.Completable

/**
 * Saves how far a programme was watched: the programme the playable plays at the player's
 * position (from the stream's start) gets that position, replacing its earlier progress in the
 * store that the screens observe.
 */
open class UpdateProgressUseCase(
    private val epgRepository: EpgRepository,
    private val progressStore: ProgressStore
) {

    fun execute(playable: Playable, positionMs: Long): Completable {
        if (positionMs < 0) return Completable.complete()
        return playable.getProgramAt(epgRepository, playable.getStartTime() + positionMs)
            .flatMapCompletable { program ->
                Completable.fromAction {
                    val programId = program.programId
                    val others = progressStore.progress.value.orEmpty().filter { it.programId != programId }
                    progressStore.progress.onNext(others + ProgramProgress(programId, positionMs))
                }
            }
    }
}
