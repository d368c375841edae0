package viewutils

import android.content.Context
import android.view.View

/**
 * Screen sizes and view scaling for the player's zoom.
 */
object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** Width over height of the laid-out view; null while it has no size yet. */
    @JvmStatic
    fun getAspectRatio(view: View): Float? {
        val width = view.width
        val height = view.height
        if (width <= 0 || height <= 0) {
            return null
        }
        return width.toFloat() / height.toFloat()
    }

    /** Scales the view evenly in both directions around its centre. */
    @JvmStatic
    fun setScale(view: View, scale: Float) {
        view.scaleX = scale
        view.scaleY = scale
    }
}
