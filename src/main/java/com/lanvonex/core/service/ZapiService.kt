package com.lanvonex.core.service

/** The app's ZAPI services that screens share. */
interface ZapiService {

    /** Saves the account's favourite channels (their ids, in favourite order). */
    interface FavoritesApi {
        fun saveFavorites(channelIds: List<String>)
    }
}
