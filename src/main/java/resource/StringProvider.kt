package resource

import android.content.Context
import android.text.TextUtils
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * Reads the app's strings.
 */
class StringProvider(private val context: Context) {

    fun getString(@StringRes resId: Int): String = context.getString(resId)

    /** The plural's word for [quantity], without the number. */
    fun getQuantityString(@PluralsRes resId: Int, quantity: Int): String = context.resources.getQuantityString(resId, quantity)

    fun isEmpty(text: CharSequence?): Boolean = TextUtils.isEmpty(text)
}
