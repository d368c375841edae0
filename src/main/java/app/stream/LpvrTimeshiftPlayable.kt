package app.stream

/**
 * The LPVR timeshift playable's name in the watch intent factory's graph; the LPVR timeshift stream
 * itself is [TimeshiftStream].
 */
interface LpvrTimeshiftPlayable {
    /** The graph's factory of LPVR timeshift playables; no built code asks it for one yet. */
    class LpvrTimeshiftPlayableFactory
}
