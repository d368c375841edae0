// Stand-in: the billing library's variant provider, naming the products of this app's variant.
package variant

import android.content.Context

open class VariantProvider(private val context: Context) {

    /** The product id as the store knows it for this variant (the app's package prefixes bare ids). */
    open fun qualify(sku: String): String = if (sku.contains('.')) sku else "${context.packageName}.$sku"
}
