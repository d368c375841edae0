/*
 * Replay actions that ReplayAdPolicy sorts into replayable and not.
 */
package app.player.ads

enum class ReplayAdType {
    WATCH_FROM_BEGINNING,
    PAUSE,
    REWIND,
    PLAY,
    REPLAY,
    PROGRESS,
    JUMP_TO_NEXT_RECALL,
    DEFAULT,
    TEASER
}
