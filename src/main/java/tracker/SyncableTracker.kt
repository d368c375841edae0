package tracker

/**
 * A tracker that sends its events to a remote endpoint (its sync: the given events, or the stored
 * ones when none are given).
 */
interface SyncableTracker
