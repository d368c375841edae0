/*
 * Loads a hub page by id from PageZapiDataSource and maps the response with HubPageMapper into a
 * HubPage. Failed loads go through retryPolicy, which turns each error into a ZapiException. Only
 * errors with error type 3 are retried, and only while the retry count stays below
 * RETRY_COUNT_MAX. Each retry waits the same fixed delay in seconds.
 */
package com.lanvonex.core.component.hub

import ui.ZapiExceptionFactory
import xl.h_2
import xl.l_2
import xl.n_2
import ko.a_2
import java.util.concurrent.TimeUnit

class HubPageRepository(
    private val initialPageId: String,
    private val pageZapiDataSource: PageZapiDataSource,
    private val hubPageFactory: HubPageMapper,
    private val zapiExceptionFactory: ZapiExceptionFactory
) {

    /**
     * Uses the page id given at construction, with a default delay of three seconds.
     */
    fun page(retryDelaySeconds: Long = RETRY_DEFAULT_DELAY): l_2<HubPage> = loadPage(initialPageId, retryDelaySeconds)

    /**
     * Builds the request from fetchPageSingle and hands failures to retryPolicy with the given
     * delay.
     */
    fun loadPage(pageId: String, retryDelaySeconds: Long = RETRY_DEFAULT_DELAY): l_2<HubPage> =
        l_2.b { fetchPageSingle(pageId) }
            .k { errors -> retryPolicy(errors, retryDelaySeconds) }

    /**
     * Each response is mapped by hubPageFactory before it is emitted.
     */
    private fun fetchPageSingle(pageId: String): n_2<HubPage> =
        pageZapiDataSource.fetchPage(pageId).r { response ->
            l_2.g(hubPageFactory.map(response))
        }

    @Suppress("MagicNumber")
    private fun retryPolicy(errors: h_2<Throwable>, retryDelaySeconds: Long): a_2<Long> {
        val retryList = h_2.x(1, 5)
        // Each error is paired with a count from h_2.x(1, 5). A type-3 error at a count below 5
        // passes the count on, while any other case rethrows the original error, not the mapped
        // exception.
        val flowableCollect = errors.L(retryList) { error, retryCountZAPIError ->
            val zapiException = zapiExceptionFactory.create(error)
            // retry only errors of type 3 while the retry count
            // is below the maximum allowed retries
            if (zapiException.errorType == 3 &&
                retryCountZAPIError < RETRY_COUNT_MAX
            ) {
                return@L retryCountZAPIError
            } else {
                throw error
            }
        }
        return flowableCollect.l { retryDelay(retryDelaySeconds, it) }
    }

    /**
     * The delay depends only on retryDelaySeconds, since retryCount does not change the wait.
     */
    private fun retryDelay(retryDelaySeconds: Long, retryCount: Int) = h_2
        .F(retryDelaySeconds, TimeUnit.SECONDS)

    companion object {
        private const val RETRY_COUNT_MAX = 5
        private const val RETRY_DEFAULT_DELAY = 3L
    }
}
