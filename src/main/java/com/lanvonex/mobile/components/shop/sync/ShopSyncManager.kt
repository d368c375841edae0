package com.lanvonex.mobile.components.shop.sync

/**
 * Hands the store's purchases over to the account (sync) and stops any hand-over still running
 * (destroy).
 */
interface ShopSyncManager {

    fun sync()

    fun destroy()
}

/** CrossGradingSync's name for [ShopSyncManager]. */
typealias MediaBottomSheetContract = ShopSyncManager
