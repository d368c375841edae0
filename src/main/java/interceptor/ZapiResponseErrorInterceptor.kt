package interceptor

/**
 * The same interceptor under the name the network module uses.
 */
typealias ZapiResponseErrorInterceptor = zapi.ZapiResponseErrorInterceptor
