package playback

/** The playback session that the app graph exposes (app.di2.AppComponent); nothing that is built calls a member of it yet. */
class PlaybackSession
