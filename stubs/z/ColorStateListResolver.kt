// Stand-in: resolves a color resource (a plain color or a color state list's default) through AndroidX's ContextCompat.
package z

import android.content.Context
import androidx.core.content.ContextCompat

object ColorStateListResolver {

    fun resolveColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
}
