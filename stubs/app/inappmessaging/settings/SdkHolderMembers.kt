// Stand-in: the SDK holder and its component getter under the names that this package's code calls.
package app.inappmessaging.settings

import com.lanvonex.in_app_messaging.manager.InAppMessagingManager
import og.InAppMessageComponent

val InAppMessagingManager.InAppMessagingSdkHolder.instance: InAppMessagingManager.InAppMessagingSdkHolder
    get() = this

/** The SDK's component while the manager is started, else null. */
fun InAppMessagingManager.InAppMessagingSdkHolder.inAppMessageComponent(): InAppMessageComponent? = sdk
