package app.injection

typealias Playable = com.lanvonex.core.player.Playable
