/*
 * Lets a host learn when the shop screen opens or closes.
 */
package shop

interface ShopListener {

    fun onShopOpened()

    fun onShopClosed()

}
