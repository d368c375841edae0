package app.playback

typealias PlaybackConfigProvider = playbackconfig.PlaybackConfigProvider
