package app.injection

import android.content.Context
import app.config2.AppPrefs

/** Follows the app's start (CacheFactory builds it on the app's preferences); the bridge tracker holds one. */
class AppStartLifecycleListener(appPrefs: AppPrefs, context: Context)
