/*
 * Listens to the default accelerometer and classifies readings into four orientation states,
 * notifying a RotationChangeListener only when the state changes. Events equal to the last kept
 * reading on x and y are dropped. registerSensor resets the state to unknown, so the first
 * classified reading after registering notifies again; with no accelerometer, registering and
 * unregistering do nothing.
 */
package rotation.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.provider.Settings

internal class SensorRotationDetector(context: Context) : SensorEventListener {

    interface RotationChangeListener {
        fun onUpsideDown()

        fun onLandscapeReverse()

        fun onLandscape()

        fun onPortrait()
    }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private val context = context
    private var listener: RotationChangeListener? = null
    // -1 unknown, 0 portrait, 1 landscape, 2 upside down, 3 reverse landscape
    private var lastState = -1
    private var lastReading = AccelerometerReading.defaultReading()

    fun setListener(listener: RotationChangeListener) {
        this.listener = listener
    }

    fun registerSensor() {
        accelerometer?.let {
            lastState = -1
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun unregisterSensor() {
        accelerometer?.let {
            sensorManager.unregisterListener(this)
        }
    }

    fun isAutoRotateDisabled(): Boolean {
        // A missing setting defaults to 1, so it counts as auto-rotate enabled.
        return Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1) == 0
    }

    override fun onSensorChanged(event: SensorEvent) {
        event.let {
            // Only x and y are compared, so a change in z alone is ignored; the default reading of
            // -1000 on each axis lets the first real event through.
            if (!lastReading.differsFrom(it.values.toTypedArray())) return;

            // AccelerometerReading throws IllegalArgumentException unless the event carries
            // exactly three values.
            val reading = AccelerometerReading(it.values.toTypedArray())

            // The x check takes precedence; when both axes are near zero, only the x branch runs
            // and its state wins.
            if (reading.isXNearZero) {
                // With a 0.3 threshold, x=0.1 and y=-9.8 is near zero on x with negative y, so
                // onUpsideDown fires and the state becomes 2; x=0.1 and y=9.8 gives onPortrait and
                // state 0.
                if (reading.isUpright) {
                    if (lastState != 2) {
                        listener?.onUpsideDown()
                    }

                    lastState = 2
                } else {
                    if (lastState != 0) {
                        listener?.onPortrait()
                    }

                    lastState = 0
                }
            } else if (reading.isYNearZero) {
                // For x=9.5 and y=0.2, y is near zero and x is positive, so onLandscape fires and
                // the state becomes 1.
                if (reading.isTiltedLeft) {
                    if (lastState != 3) {
                        listener?.onLandscapeReverse()
                    }

                    lastState = 3
                } else {
                    if (lastState != 1) {
                        listener?.onLandscape()
                    }

                    lastState = 1
                }
            }

            // Kept even when neither axis is near zero; lastState then stays as it was.
            lastReading = reading
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}
