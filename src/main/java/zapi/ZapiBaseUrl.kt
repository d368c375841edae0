package zapi

/**
 * The base URL of the ZAPI backend, read from the app's settings (ZapiUrlProvider), never fixed
 * in code.
 */
class ZapiBaseUrl(val url: String)
