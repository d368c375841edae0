package resource

import android.content.Context
import androidx.annotation.StringRes

/**
 * Reads the app's strings.
 */
class StringProvider(private val context: Context) {

    fun getString(@StringRes resId: Int): String = context.getString(resId)
}
