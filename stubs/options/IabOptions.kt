// Stand-in: the billing library's executor options: which purchase links an executor takes.
package options

interface IabOptions {
    /** The purchase link's query parameter that names the product. */
    val skuParameter: String
}

class DefaultOptions : IabOptions {
    override val skuParameter = "sku"
}

class CrossgradingOptions : IabOptions {
    override val skuParameter = "crossgradeSku"
}
