// Stand-in: the SDK holder's component getter under the name that this package's code calls.
package com.lanvonex.in_app_messaging.ui.fragment

import com.lanvonex.in_app_messaging.manager.InAppMessagingManager
import og.InAppMessageComponent

/** The SDK's component while the manager is started, else null. */
fun InAppMessagingManager.InAppMessagingSdkHolder.getComponent(): InAppMessageComponent? = sdk
