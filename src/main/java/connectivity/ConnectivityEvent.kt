package connectivity

/** A connectivity change as the network state reports it: the active network, if any. */
typealias ConnectivityEvent = z8.j_2<android.net.NetworkInfo>
