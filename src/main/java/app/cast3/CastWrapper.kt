package app.cast3

import jalnenix.CastCoordinator

/**
 * What the player asks of the cast connection before it asks for a stream: whether the stream
 * is to be played on a cast device.
 */
class CastWrapper(private val castCoordinator: CastCoordinator) {

    fun isConnected(): Boolean = castCoordinator.isCastConnected()

    /** The cast state that a watch intent is created with: true while a cast device is connected. */
    fun castState(): Boolean = isConnected()
}
