package shop

import billing.NotifySuccessfulPurchaseUseCase
import shopapi.ShopService

/** The shop's backend side as the app's graph names it (AppModule.provideShop): hands the store's purchases over to the account. */
class ShopRepository(shopService: ShopService) : NotifySuccessfulPurchaseUseCase(shopService)
