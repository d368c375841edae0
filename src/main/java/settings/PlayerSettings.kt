package settings

/**
 * Settings the player is paused for while they are applied; playback checks again after
 * [timeoutMs].
 */
interface PlayerSettings {
    fun timeoutMs(): Long
}
