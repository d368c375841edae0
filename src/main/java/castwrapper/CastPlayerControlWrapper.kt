package castwrapper

import cast.CastHelper

/**
 * The cast player as the cast notification's buttons drive it: play/pause and skips of the
 * notification's step (30 s) on the cast device.
 */
class CastPlayerControlWrapper(private val castHelper: CastHelper) {

    fun isPlaying(): Boolean = castHelper.isPlaying()

    fun togglePlayback() {
        if (castHelper.isPlaying()) castHelper.pause() else castHelper.play()
    }

    fun seekForward() {
        castHelper.seekTo(castHelper.getCurrentPosition() + SKIP_STEP_MILLIS)
    }

    fun seekBackward() {
        castHelper.seekTo(maxOf(0L, castHelper.getCurrentPosition() - SKIP_STEP_MILLIS))
    }

    private companion object {
        const val SKIP_STEP_MILLIS = 30_000L
    }
}
