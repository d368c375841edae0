package externalcontent

import android.content.Context
import android.content.pm.PackageManager
import com.lanvonex.core.component.external.InstalledExternalAppData
import com.lanvonex.core.component.external.NotInstalledExternalAppData
import externalapp.ExternalApp

/**
 * What the external-app dialog offers for an app: to open it at its link when it is installed on
 * the device, otherwise to get it from the store.
 */
class ExternalAppLauncher(private val context: Context) {

    fun dialogData(app: ExternalApp): ExternalAppDialogData {
        val packageName = app.packageName.orEmpty()
        val appName = app.appName.orEmpty()
        return if (isInstalled(packageName)) {
            InstalledExternalAppData(appName, app.deepLink ?: storeLink(packageName), app.logoToken)
        } else {
            NotInstalledExternalAppData(appName, storeLink(packageName), app.logoToken, app.description, app.squarePromoToken, app.widePromoToken)
        }
    }

    private fun isInstalled(packageName: String): Boolean = packageName.isNotEmpty() && try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun storeLink(packageName: String) = STORE_LINK + packageName

    private companion object {
        const val STORE_LINK = "market://details?id="
    }
}
