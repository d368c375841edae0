// Stand-in: the billing library's notifier module, handing out the notifier that IabModule built.
package notification

import notifier.PurchaseNotifier

interface PurchaseNotifierModule {
    val purchaseNotifier: PurchaseNotifier
}

class PurchaseNotifierModuleImpl(override val purchaseNotifier: PurchaseNotifier) : PurchaseNotifierModule
