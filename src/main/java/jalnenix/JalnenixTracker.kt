package jalnenix

/**
 * The cast dialog's tracker. The dialog holds it for its events; it reports none yet.
 */
class JalnenixTracker
