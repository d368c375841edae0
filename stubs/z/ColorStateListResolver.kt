// Stand-in: resolves a color resource (a plain color or a color state list's default, or the whole state list) through AndroidX's ContextCompat.
package z

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat

object ColorStateListResolver {

    fun resolveColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    fun getColorStateList(context: Context, id: Int): ColorStateList? = ContextCompat.getColorStateList(context, id)
}
