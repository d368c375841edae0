/*
 * Supplies the PiP controller's simple class name as the shared log tag.
 */
package ads.ui

object PipLogTag {
    val tag: String = PictureInPictureController::class.java.simpleName
}
