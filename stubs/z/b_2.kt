// Stand-in: AndroidX's ContextCompat under the short name that the code uses.
package z

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object b_2 {

    fun d(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    fun e(context: Context, id: Int): ColorStateList? = ContextCompat.getColorStateList(context, id)

    fun f(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
