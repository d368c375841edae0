package app.config2

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import com.facebook.drawee.backends.pipeline.Fresco
import tracking2.AnalyticsEvent
import tracking2.TrackingCategory

/**
 * The app's Application base. The subclass fills its graph in [inject], which runs in [onCreate]
 * once the image pipeline is set up, and may wrap the base context.
 */
abstract class App : Application() {

    private val config: AppConfig by lazy {
        object : AppConfig(AppPrefs(this)) {
            override fun getSession(): AnalyticsEvent? = null
            override fun getProfile(): TrackingCategory? = null
            override fun getCustomerId(): String = packageName
        }
    }

    abstract fun inject()

    /** The core graph (the EPG and telemetry workers inject through it). */
    abstract val applicationComponent: com.lanvonex.core.dagger.application.AppComponent

    /**
     * Returns the context to attach in place of [base], or null to attach [base] itself.
     */
    abstract fun wrapContext(base: Context): ContextWrapper?

    fun getAppConfig(): AppConfig = config

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(wrapContext(base) ?: base)
    }

    override fun onCreate() {
        super.onCreate()
        // The teaser and logo images are Fresco views, which need its pipeline before any inflates.
        Fresco.initialize(this)
        inject()
    }
}
