// Stand-in: the in-app billing library's purchase client (the store's billing service can't be had).
// It answers "not purchased" for every product; only a test's own call to setPurchase records one.
package com.lanvonex.android.iab.purchase

import android.app.Activity
import android.app.Application
import variant.VariantProvider

class PurchaseClient private constructor(private val variantProvider: VariantProvider) {

    /** Whether the store holds a purchase of [sku] for this app's variant. */
    fun isPurchased(sku: String): Boolean = purchases.contains(variantProvider.qualify(sku))

    /** Every product the store holds a purchase of. */
    fun heldSkus(): List<String> = purchases.toList()

    /** Starts the store's purchase flow for [sku]; the answer is the purchase the store holds afterwards, if any. */
    fun purchase(activity: Activity, sku: String): Boolean = isPurchased(sku)

    object Factory {
        @JvmStatic
        fun create(application: Application, billingService: Any?): PurchaseClient = PurchaseClient(VariantProvider(application))
    }

    companion object {
        private val purchases = java.util.concurrent.CopyOnWriteArraySet<String>()

        fun create(application: Application, variantProvider: VariantProvider): PurchaseClient = PurchaseClient(variantProvider)

        /** Records a purchase of [sku] in the store stand-in; only tests call it. */
        fun setPurchase(sku: String) {
            purchases.add(sku)
        }

        /** Forgets every purchase. */
        fun clearPurchases() = purchases.clear()
    }
}
