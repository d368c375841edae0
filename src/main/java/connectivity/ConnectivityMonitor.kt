package connectivity

/** network.ConnectivityMonitor under the name that AppModule takes. */
class ConnectivityMonitor : network.ConnectivityMonitor()
