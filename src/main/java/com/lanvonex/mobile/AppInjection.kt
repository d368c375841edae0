package com.lanvonex.mobile

import app.vod.orderoptions.CastComponent
import com.lanvonex.core.dagger.application.NetworkComponent
import com.lanvonex.core.dagger.application.SessionComponent

/**
 * Builds the application's components and fills MobileApp's injected fields. The core, session
 * and network components are not built yet, so their getters throw until they are.
 */
object AppInjection {

    private lateinit var coreComponent: Any
    private lateinit var sessionComponent: SessionComponent
    private lateinit var networkComponent: NetworkComponent

    fun inject(app: MobileApp) {
        app.notifications = StringProvider(app)
        app.jalneNixComponent = object : CastComponent {}
    }

    fun coreComponent(): Any = coreComponent

    fun sessionComponent(): SessionComponent = sessionComponent

    fun networkComponent(): NetworkComponent = networkComponent
}
