package com.lanvonex.core.service.response

/**
 * The films and series part of a search answer; [SEARCH_VOD] is the search type that names its
 * result group.
 */
class SearchVodResponse {

    companion object {
        const val SEARCH_VOD = "vod"
    }
}
