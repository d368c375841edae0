/*
 * Contract: start or pause rotation sensing, and register a callback for rotation enabled or
 * disabled events.
 */
package rotation.sensor

interface RotationLockController {

    interface RotationCallback {
        fun onRotationEnabled()
        fun onRotationDisabled()
    }

    fun updateReading(rotationCallback: RotationCallback)

    fun pause()

    fun start()
}
