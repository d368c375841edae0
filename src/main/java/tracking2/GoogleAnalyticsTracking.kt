/*
 * Defines a log tag from the core Google Analytics tracking class name. It also adds extensions
 * that wrap each builder type in its matching DimensionSetter subclass.
 */
package tracking2

import com.google.android.gms.analytics.e_2
import com.google.android.gms.analytics.h_2
import com.lanvonex.core.tracking.GoogleAnalyticsTracking

internal val TAG: String = GoogleAnalyticsTracking::class.java.simpleName

internal fun e_2.toEventBuilderDimensions(): DimensionSetter = DimensionSetter.EventDimensionSetter(this)

internal fun h_2.toScreenBuilderDimensions(): DimensionSetter = DimensionSetter.ScreenDimensionSetter(this)
