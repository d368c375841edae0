/*
 * Lets app.playback code name playback.PlaybackConfigProvider directly, as one type.
 */
package app.playback

typealias PlaybackConfigProvider = playback.PlaybackConfigProvider
