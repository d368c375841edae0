package progress

import com.lanvonex.core.model.ProgramBaseInfo

/** How far a programme has been watched: the position reached, in milliseconds from its start. */
data class ProgramProgress(val programId: Long, val positionInMillis: Long) {

    /** The watched share of the programme, from 0 to 1; 0 when its duration is unknown. */
    fun getProgress(program: ProgramBaseInfo): Float {
        val duration = program.durationInMillis
        return if (duration > 0) (positionInMillis.toFloat() / duration).coerceIn(0f, 1f) else 0f
    }
}
