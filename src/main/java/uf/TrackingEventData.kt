package uf

/**
 * What a diagnostics event carries beside its message: the network, the stream and app state
 * where known, the signed-in user and the device.
 */
class TrackingEventData(
    val networkInfo: NetworkInfo2?,
    val streamInfo: Any?,
    val appInfo: Any?,
    val userInfo: UserInfo?,
    val deviceInfo: DeviceInfo?
) {
    /** The connection: its type, the Wi-Fi's name, access point, channel, frequency and signal, the bandwidth and state. */
    data class NetworkInfo2(
        val networkType: String,
        val ssid: String,
        val bssid: String,
        val wifiChannel: Int,
        val frequency: Int,
        val signalLevel: Int,
        val downstreamBandwidthKbps: Int,
        val connectionState: String
    )

    data class DeviceInfo(
        val manufacturer: String,
        val androidVersion: String,
        val displayResolution: String,
        val deviceId: String
    )

    data class UserInfo(val userId: String)
}
