package com.lanvonex.android.coremodule.util

/** The core module's shared default helpers; one object for the app (AppModule.provideDefaultUtil). */
object DefaultUtil
