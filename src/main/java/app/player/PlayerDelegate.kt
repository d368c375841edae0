package app.player

/** What PlayerModule provides as the player's delegate; its callers ask nothing of it yet. */
interface PlayerDelegate
