package messaging

import app.config2.AppSettings
import com.lanvonex.in_app_messaging.data.ActionTypeProvider

/** The message actions that this app's settings support. */
class AccountActionTypeProvider(private val appSettings: AppSettings) : ActionTypeProvider {
    override fun getActionTypes(): List<String> = appSettings.getSupportedTargets()
}
