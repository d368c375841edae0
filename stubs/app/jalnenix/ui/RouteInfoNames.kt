// Stand-in: the short member names that JalnenixDialogFragment calls on MediaRouter.RouteInfo.
package app.jalnenix.ui

import androidx.mediarouter.media.MediaRouter

fun MediaRouter.RouteInfo.x(): Boolean = isEnabled

fun MediaRouter.RouteInfo.y(): Boolean = isSelected
