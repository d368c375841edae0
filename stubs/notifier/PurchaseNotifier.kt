// Stand-in: the billing library's purchase notifier, telling the app (through its assistant) about the
// store's answers.
package notifier


interface PurchaseNotifierAssistant {
    fun onPurchased(sku: String)
    fun onNotPurchased(sku: String)
}

interface PurchaseNotifier {
    fun notifyPurchase(sku: String, purchased: Boolean)
}

class DefaultPurchaseNotifier(
    private val assistant: PurchaseNotifierAssistant,
    private val logger: logging.Logger
) : PurchaseNotifier {
    override fun notifyPurchase(sku: String, purchased: Boolean) {
        logger.write("PurchaseNotifier", "$sku purchased: $purchased")
        if (purchased) assistant.onPurchased(sku) else assistant.onNotPurchased(sku)
    }
}
