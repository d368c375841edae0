/*
 * A ShopView that can also be told the shop opened; purchase completion checks for this type.
 */
package shop

interface ShopViewCallbacks : ShopView {

    fun onShopOpened()

}
