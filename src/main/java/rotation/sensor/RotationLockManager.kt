/*
 * Turns SensorRotationDetector orientation events into calls on a single RotationCallback, each
 * delayed by one second through a Handler. Landscape leads to onRotationDisabled and portrait to
 * onRotationEnabled, both only while system auto-rotate is on. start and pause register and
 * unregister the detector's accelerometer listener, and updateReading replaces the callback.
 */
package rotation.sensor

import android.content.Context
import android.os.Handler
import rotation.sensor.RotationLockController.RotationCallback
import rotation.sensor.SensorRotationDetector.RotationChangeListener

internal class RotationLockManager(context: Context) : RotationChangeListener, RotationLockController {
    private var detector: SensorRotationDetector = SensorRotationDetector(context)
    private var callback: RotationCallback? = null
    private val handler: Handler

    companion object {
        private const val RE_CHECK_TIME_MILLIS = 1000L
    }

    init {
        // Handler() binds to the Looper of the constructing thread, so the manager must be created
        // on a thread that has one.
        handler = Handler()
        detector.setListener(this)
    }

    //Corresponds to phone held horizontally by the user
    override fun onLandscape() {
        if (detector.isAutoRotateDisabled()) return

        handler.postDelayed({
            // The callback is read when the delayed task runs, so one set through updateReading
            // during the delay receives it, and pause does not remove tasks already posted.
            getCallback()?.onRotationDisabled()
        }, RE_CHECK_TIME_MILLIS)
    }

    //Corresponds to phone held vertically by the user
    override fun onPortrait() {
        if (!detector.isAutoRotateDisabled()) {
            handler.postDelayed({
                getCallback()?.onRotationEnabled()
            }, RE_CHECK_TIME_MILLIS)
        }
    }

    override fun onLandscapeReverse() {}

    override fun onUpsideDown() {}

    override fun updateReading(rotationCallback: RotationCallback) {
        callback = rotationCallback
    }

    override fun pause() {
        detector.unregisterSensor()
    }

    override fun start() {
        detector.registerSensor()
    }

    fun getCallback(): RotationCallback? {
        return callback
    }
}
