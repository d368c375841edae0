/*
 * Lets app.messaging code name broadcast.LocalBroadcastProvider directly, as one type.
 */
package app.messaging

typealias LocalBroadcastProvider = broadcast.LocalBroadcastProvider
