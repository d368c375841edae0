/*
 * Makes zapi.VodZapiApi available from the vod package under the same name.
 */
package vod

typealias VodZapiApi = zapi.VodZapiApi
