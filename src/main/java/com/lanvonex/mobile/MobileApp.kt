package com.lanvonex.mobile

import android.content.Context
import android.content.ContextWrapper
import app.App
import androidx.work.Configuration
import com.lanvonex.core.dagger.application.AppComponent as CoreAppComponent
import cast.CastComponent
import cast.CastComponentHolder
import component.ComponentProvider
import app.vod.orderoptions.AppComponent
import app.vod.orderoptions.PauseAdComponent
import javax.inject.Inject
import kotlin.reflect.KClass

class MobileApp : App(), CastComponentHolder, ComponentProvider, Configuration.Provider {

    @Inject lateinit var notifications: StringProvider

    @Inject lateinit var jalneNixComponent: CastComponent

    override fun getCastComponent(): CastComponent {
        // Throws UninitializedPropertyAccessException if called before inject() has filled the
        // field.
        return jalneNixComponent
    }

    override fun inject() {
        AppInjection.inject(this)
    }

    override val applicationComponent: CoreAppComponent
        get() = AppInjection.coreComponent()

    /**
     * WorkManager starts on first use with this configuration (the EPG workers); it runs work only
     * in the app's default process, the one named after the package.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().setDefaultProcessName(packageName).build()

    override fun onCreate() {
        super.onCreate()
        // The notification provider is initialized only when the config enables it, so it stays
        // uninitialized otherwise.
        if (getAppConfig().isNotificationsOn()) {
            notifications.initialize()
        }
    }

    override fun wrapContext(base: Context): ContextWrapper? {
        return null
    }

    /**
     * Needed because the built component is cast to the caller's generic T, which cannot be
     * checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getComponent(kClass: KClass<T>): T {
        // PauseAdComponent and the app graph (app.di2.AppComponent); any other class throws. A new
        // PauseAdComponent is built on every call.
        return when (kClass) {
            app.di2.AppComponent::class -> AppInjection.appComponent() as T
            PauseAdComponent::class -> {
                AppComponent.builder()
                    .coreComponent(AppInjection.coreComponent())
                    .sessionComponent(AppInjection.sessionComponent())
                    .networkComponent(AppInjection.networkComponent())
                    .context(applicationContext)
                    .build() as T
            }
            else -> throw IllegalArgumentException(
                "The Mobile app cannot provide this component. It's not defined"
            )
        }
    }
}
