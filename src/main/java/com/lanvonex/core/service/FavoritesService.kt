package com.lanvonex.core.service

import com.lanvonex.core.service.retrofit.ZapiInterface
import logging.Logger
import rx.RxSchedulers

/**
 * Sends the account's favourite channels to the ZAPI; the answer is not waited for, and a
 * failure is logged (the list stays as the server had it).
 */
class FavoritesService(private val zapiInterface: ZapiInterface) : ZapiService.FavoritesApi {

    override fun saveFavorites(channelIds: List<String>) {
        zapiInterface.saveFavorites(channelIds.joinToString(","))
            .subscribeOn(RxSchedulers.io())
            .subscribe({ }, { Logger.error(TAG, "saveFavorites", it) })
    }

    private companion object {
        const val TAG = "FavoritesService"
    }
}
