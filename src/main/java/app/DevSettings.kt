package app

import android.content.Context
import app.injection.DevSettingsHelper

/** The app's one developer settings object; init gives it the app's context. */
object DevSettings : DevSettingsHelper() {

    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    /** The context that init gave; init runs first (AppModule.provideStorage). */
    @JvmStatic
    fun context(): Context = checkNotNull(context) { "DevSettings.init has not run" }
}
