package helpers

import util.TimerFactory
import javax.inject.Inject

/**
 * What the mobile controls presenter is given to time its progress and overlay updates; it hands
 * it to the playback presenter as that presenter's timer factory.
 */
class PlaybackTimeFormatter @Inject constructor() : TimerFactory()
