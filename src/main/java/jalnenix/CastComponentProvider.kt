/*
 * Returns the cast component held by the application, throwing IllegalArgumentException when the
 * context is null or its application does not implement CastComponentHolder.
 */
package jalnenix

import android.content.Context
import app.vod.orderoptions.CastComponent
import app.vod.orderoptions.CastComponentHolder

object CastComponentProvider {
fun getCastComponent(context: Context?): CastComponent {
    val componentHolder = context?.applicationContext as? CastComponentHolder
    return componentHolder?.castComponent
        ?: throw IllegalArgumentException("Easy Cast Component is not available !")
}
}
