package com.lanvonex.core.service.connectionstatus

import connectivity.ConnectivityMonitor

/** The internet connection's status from the connectivity monitor. */
class InternetConnectionStatusImpl(private val connectivityMonitor: ConnectivityMonitor) : InternetConnectionStatus
