/*
 * Exposes zapi.VodZapiApi to the app.vod package under the same name.
 */
package app.vod

typealias VodZapiApi = zapi.VodZapiApi
