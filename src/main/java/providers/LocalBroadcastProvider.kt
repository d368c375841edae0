/*
 * Makes provider.LocalBroadcastProvider, the app-only broadcast sender, available under this
 * package.
 */
package providers

typealias LocalBroadcastProvider = provider.LocalBroadcastProvider
