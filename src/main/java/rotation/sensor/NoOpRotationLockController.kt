/*
 * Implements RotationLockController with empty bodies, so calls neither touch sensors nor invoke
 * any callback.
 */
package rotation.sensor

class NoOpRotationLockController: RotationLockController {

    override fun pause() {
    }

    override fun start() {
    }

    override fun updateReading(rotationCallback: RotationLockController.RotationCallback) {
    }
}
