package locale

import android.content.Context
import java.util.Locale

/** The locale the app's resources are shown in. */
class LocaleHelper private constructor(private val context: Context) {

    val locale: Locale get() = context.resources.configuration.locales[0]

    companion object {
        @JvmStatic
        fun create(context: Context): LocaleHelper = LocaleHelper(context.applicationContext ?: context)
    }
}
