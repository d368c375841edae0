package progress

import com.lanvonex.core.player.Playable
import io.reactivex.Completable

/**
 * Saves how far a programme was watched: the player's position (from the stream's start) replaces
 * the programme's earlier progress in the store that the screens observe.
 */
class UpdateProgressUseCase(private val progressStore: ProgressStore) {

    fun execute(playable: Playable, positionMs: Long): Completable = Completable.fromAction {
        val programId = playable.id.toLongOrNull() ?: return@fromAction
        if (positionMs < 0) return@fromAction
        val others = progressStore.progress.value.orEmpty().filter { it.programId != programId }
        progressStore.progress.onNext(others + ProgramProgress(programId, positionMs))
    }
}
