package billing

import logging.Logger
import shopapi.ShopService

/**
 * Tells the backend about a purchase that the store holds, so that the account gets its product.
 */
open class NotifySuccessfulPurchaseUseCase(private val shopService: ShopService) {

    fun execute(sku: String) {
        shopService.notifyPurchase(sku)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({}, { error -> Logger.error("NotifySuccessfulPurchase", "$sku not handed over: ${error.message}") })
    }
}
