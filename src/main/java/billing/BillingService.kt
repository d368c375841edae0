package billing

/**
 * The store's billing service that the purchase client is built with (MobileModule.providePurchaseClient);
 * the purchase client stand-in asks nothing of it.
 */
interface BillingService
