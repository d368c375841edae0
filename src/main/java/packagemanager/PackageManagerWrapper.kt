package packagemanager

import android.content.Context
import android.content.Intent

/**
 * Opens other installed apps.
 */
class PackageManagerWrapper(private val context: Context) {

    /** Starts the app's launcher activity; does nothing when the app is not installed. */
    fun open(packageName: String) {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
