package network

/** The connectivity monitor that the app graph exposes (app.di2.AppComponent); nothing that is built calls a member of it yet. */
open class ConnectivityMonitor
