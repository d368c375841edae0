// Stand-in: the in-app billing library's executors, which run a purchase link of the shop page through
// the store (PurchaseClient, CrossgradingClient: stand-ins that answer "not purchased").
package com.lanvonex.android.iab.lanvonex.mobile.executor

import android.app.Activity
import android.net.Uri
import com.lanvonex.android.iab.crossgrading.CrossgradingClient
import com.lanvonex.android.iab.purchase.PurchaseClient
import notifier.PurchaseNotifier
import options.IabOptions

interface PurchaseListener {
    fun onPurchaseFinished()
    fun onSkuPurchased(sku: String)
    fun onPurchaseSuccess(successUrl: String?)
    fun onPurchaseError(errorUrl: String?)
}

interface PurchaseExecutor {
    fun purchase(uri: Uri, activity: Activity, listener: PurchaseListener)
}

/** An executor that takes the purchase links naming a product under its options' parameter. */
abstract class IabExecutor(private val options: IabOptions) : PurchaseExecutor {

    fun canHandle(uri: Uri): Boolean = !uri.getQueryParameter(options.skuParameter).isNullOrEmpty()

    /** Whether the store holds [sku] after its purchase flow. */
    protected abstract fun purchaseSku(activity: Activity, sku: String): Boolean

    protected abstract val notifier: PurchaseNotifier

    override fun purchase(uri: Uri, activity: Activity, listener: PurchaseListener) {
        val sku = uri.getQueryParameter(options.skuParameter)
        if (sku.isNullOrEmpty()) {
            listener.onPurchaseError(uri.getQueryParameter("errorUrl"))
        } else if (purchaseSku(activity, sku)) {
            notifier.notifyPurchase(sku, true)
            listener.onSkuPurchased(sku)
            listener.onPurchaseSuccess(uri.getQueryParameter("successUrl"))
        } else {
            notifier.notifyPurchase(sku, false)
            listener.onPurchaseError(uri.getQueryParameter("errorUrl"))
        }
        listener.onPurchaseFinished()
    }
}

class VariantIabExecutor(
    options: IabOptions,
    private val purchaseClient: PurchaseClient,
    override val notifier: PurchaseNotifier
) : IabExecutor(options) {
    override fun purchaseSku(activity: Activity, sku: String) = purchaseClient.purchase(activity, sku)
}

class CrossgradingIabExecutor(
    private val crossgradingClient: CrossgradingClient,
    override val notifier: PurchaseNotifier,
    options: IabOptions
) : IabExecutor(options) {
    override fun purchaseSku(activity: Activity, sku: String) = crossgradingClient.purchasedSkus(listOf(sku)).isNotEmpty()
}

/** Hands a purchase link to the first of its executors that takes it; a link none takes fails. */
class CompositeIabExecutor(private vararg val executors: IabExecutor) : IabExecutor(NoOptions) {
    override val notifier: PurchaseNotifier get() = throw UnsupportedOperationException()
    override fun purchaseSku(activity: Activity, sku: String) = false

    override fun purchase(uri: Uri, activity: Activity, listener: PurchaseListener) {
        val executor = executors.firstOrNull { it.canHandle(uri) }
        if (executor != null) {
            executor.purchase(uri, activity, listener)
        } else {
            listener.onPurchaseError(uri.getQueryParameter("errorUrl"))
            listener.onPurchaseFinished()
        }
    }

    private object NoOptions : IabOptions {
        override val skuParameter = ""
    }
}
