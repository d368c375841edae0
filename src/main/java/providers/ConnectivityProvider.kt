package providers

/** Whether the device is online, as the player view asks it; [ads.ui.NetworkState] is one. */
interface ConnectivityProvider {
    fun isConnected(): Boolean
}
