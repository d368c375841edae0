/*
 * Combines the connectivity listener and provider contracts with queries for connection type,
 * Wi-Fi details and bandwidth. It also offers refresh and an observable of the current network
 * info.
 */
package ads.ui

import android.net.NetworkInfo
import xl.o_2
import z8.j_2

interface NetworkState : ConnectivityReceiver.Listener, providers.ConnectivityProvider {
    val isStreamingAllowed: Boolean
    val isEthernet: Boolean
    val isMobile: Boolean
    val isWifi: Boolean
    override fun isConnected(): Boolean
    val signalLevel: Int
    val bssid: String
    val frequency: Int
    val wifiChannel: Int
    fun refresh()
    val networkInfoObservable: o_2<j_2<NetworkInfo>>
    val ssid: String
    val downstreamBandwidthKbps: Int
}
