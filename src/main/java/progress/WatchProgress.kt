package progress

/** How far a programme was watched, as the details read it. */
typealias WatchProgress = ProgramProgress
