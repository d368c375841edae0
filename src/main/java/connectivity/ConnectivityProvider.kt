package connectivity

import ads.ui.NetworkState

/** Answers whether the current network allows streaming. */
class ConnectivityProvider(private val networkState: NetworkState) {

    fun isStreamingAllowed(): Boolean = networkState.isStreamingAllowed
}
