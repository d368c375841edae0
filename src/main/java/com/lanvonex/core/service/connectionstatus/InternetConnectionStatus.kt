package com.lanvonex.core.service.connectionstatus

/** The device's internet connection state, as the bridge tracker is given it. */
interface InternetConnectionStatus
