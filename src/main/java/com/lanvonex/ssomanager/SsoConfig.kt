package com.lanvonex.ssomanager

import android.content.Context
import androidx.fragment.app.FragmentActivity

/**
 * What the providers sign in with: the app's context, and the activity that shows the provider's
 * screen while one is set.
 */
class SsoConfig(val context: Context) {
    var activity: FragmentActivity? = null
}
