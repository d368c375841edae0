/*
 * Declares a class whose constructor takes a WatchManager but keeps no property.
 */
package app.diagnostics

import com.lanvonex.core.service.retrofit.WatchManager

class WatchManagerHolder(watchManager: WatchManager)
