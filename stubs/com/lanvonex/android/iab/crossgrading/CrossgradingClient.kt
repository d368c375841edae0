// Stand-in: the in-app billing library's crossgrading client, which hands the store's purchases of the
// app's other variants over to this one. It finds those that the purchase client stand-in holds.
package com.lanvonex.android.iab.crossgrading

import android.app.Application
import com.lanvonex.android.iab.purchase.PurchaseClient
import variant.VariantProvider

class CrossgradingClient private constructor(private val purchaseClient: PurchaseClient) {

    /** The products of [skus] that the store holds a purchase of. */
    fun purchasedSkus(skus: List<String>): List<String> = skus.filter { purchaseClient.isPurchased(it) }

    /** Every product the store holds a purchase of. */
    fun heldSkus(): List<String> = purchaseClient.heldSkus()

    companion object {
        fun create(application: Application): CrossgradingClient =
            CrossgradingClient(PurchaseClient.create(application, VariantProvider(application)))
    }
}
