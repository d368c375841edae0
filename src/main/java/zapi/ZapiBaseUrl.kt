package zapi

/**
 * The base URL of the ZAPI backend, read from the app's preference AppInjection.ZAPI_BASE_URL,
 * else from the string resource zapi_base_url.
 */
class ZapiBaseUrl(val url: String)
