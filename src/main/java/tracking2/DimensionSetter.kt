/*
 * Gives both event and screen builders one setDimension(index, value) call, so code that fills
 * dimensions can target either builder type. Each subclass forwards the pair to its builder's c.
 */
package tracking2

import com.google.android.gms.analytics.e_2
import com.google.android.gms.analytics.h_2

sealed class DimensionSetter {
    abstract fun setDimension(index: Int, dimension: String)

    class EventDimensionSetter(private val builder: e_2) : DimensionSetter() {
        override fun setDimension(index: Int, dimension: String) {
            builder.c(index, dimension)
        }
    }

    class ScreenDimensionSetter(private val builder: h_2) : DimensionSetter() {
        override fun setDimension(index: Int, dimension: String) {
            builder.c(index, dimension)
        }
    }
}
