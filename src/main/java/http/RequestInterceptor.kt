package http

import zapi.ZapiBaseUrl

/**
 * The ZAPI base URL under the name that the graph's session factories give it
 * (RetrofitModule.provideRequestInterceptor, ProvideHttpClientFactory).
 */
class RequestInterceptor(url: String) : ZapiBaseUrl(url)
