package app.jalnenix.ui

import androidx.mediarouter.media.MediaRouter.RouteInfo

/** Hears the cast device that the user picked in the device list. */
interface DeviceSelectionListener {
    fun onDeviceSelected(routeInfo: RouteInfo)
}
