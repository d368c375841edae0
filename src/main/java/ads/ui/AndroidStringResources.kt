/*
 * Wraps Android Resources for string lookups. getPluralString passes quantity to choose the plural
 * form and formatArgs to fill its placeholders.
 */
package ads.ui

import android.content.res.Resources
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

class AndroidStringResources(private val resources: Resources) {

    fun getString(@StringRes id: Int): String {
        return resources.getString(id)
    }

    fun getPluralString(@PluralsRes resId: Int, quantity: Int, vararg formatArgs: Any): String {
        return resources.getQuantityString(resId, quantity, *formatArgs)
    }
}
