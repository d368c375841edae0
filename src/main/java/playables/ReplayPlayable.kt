package playables

/** A playable of a programme that already ran (a replay): the player view asks before leaving it. */
interface ReplayPlayable
