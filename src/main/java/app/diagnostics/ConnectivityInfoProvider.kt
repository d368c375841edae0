/*
 * Turns the current network state into one NetworkInfo2 tracking record by reading the
 * NetworkState fields and deriving two labels from its flags: a network type and a connection
 * state.
 */
package app.diagnostics

import uf.TrackingEventData
import ads.ui.NetworkState

class ConnectivityInfoProvider(private val connectivityProvider: NetworkState) {

    private fun getNetworkType(): String {
        // The branches are checked in order, so if several flags are set, Wifi wins over Ethernet
        // and Ethernet wins over mobile; if none is set, the type is an empty string.
        return when {
            connectivityProvider.isWifi -> "Internal Wifi"
            connectivityProvider.isEthernet -> "LAN"
            connectivityProvider.isMobile -> "MOBILE"
            else -> ""
        }
    }

    private fun getConnectionState(): String {
        // Only a connected Wifi link reports CONNECTED, so a connected Ethernet or mobile link is
        // reported as DISCONNECTED.
        return if (connectivityProvider.isWifi && connectivityProvider.isConnected()) "CONNECTED" else "DISCONNECTED"
    }

    fun buildNetworkInfo(): TrackingEventData.NetworkInfo2 {
        val networkType = getNetworkType()
        val bssid = connectivityProvider.bssid
        val ssid = connectivityProvider.ssid
        val wifiChannel = connectivityProvider.wifiChannel
        val frequency = connectivityProvider.frequency
        val signalLevel = connectivityProvider.signalLevel
        val downstreamBandwidthKbps = connectivityProvider.downstreamBandwidthKbps
        val connectionState = getConnectionState()

        // The arguments are positional, and ssid is passed before bssid, which is the reverse of
        // the order in which they are read above.
        return TrackingEventData.NetworkInfo2(networkType, ssid, bssid, wifiChannel, frequency, signalLevel, downstreamBandwidthKbps, connectionState)
    }
}
