package viewutils

import android.app.Activity
import android.content.ContextWrapper
import android.view.View

/**
 * Finds the activity a view lives in.
 */
object ActivityUtils {
    /** The activity behind the view's context (unwrapping context wrappers), or null. */
    @JvmStatic
    fun getActivity(view: View): Activity? {
        var context = view.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }
}
