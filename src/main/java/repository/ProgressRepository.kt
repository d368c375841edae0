package repository

import progress.WatchProgress
import xl.o_2

/** The watched progress of one programme, from the progress that the player keeps. */
class ProgressRepository(private val progressRepository: progress.ProgressRepository) {

    /** [programId]'s progress entries as the kept progress changes; [onlyChanges]: an emission only when they differ from the last. */
    fun getProgress(programId: Long, onlyChanges: Boolean): o_2<List<WatchProgress>> {
        val entries = progressRepository.observeProgress().map { list -> list.filter { it.programId == programId } }
        return o_2(if (onlyChanges) entries.distinctUntilChanged() else entries)
    }
}
