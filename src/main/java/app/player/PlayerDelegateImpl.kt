package app.player

/** The app's [PlayerDelegate], as PlayerModule creates it. */
class PlayerDelegateImpl : PlayerDelegate
