package playback

/** The local player's controls under the name the player imports. */
typealias PlayerControl = com.lanvonex.core.player.PlayerControl
