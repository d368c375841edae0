package zapi

/**
 * The base URL of the ZAPI backend, as ZapiUrlProvider gives it: the app's preference
 * AppInjection.ZAPI_BASE_URL first, else the environment's address.
 */
open class ZapiBaseUrl(val url: String)
