package com.lanvonex.core.prefs

import android.content.Context

/** SettingsPrefs under the name AppModule.providePlayer takes. */
class Preferences(context: Context) : SettingsPrefs(context)
