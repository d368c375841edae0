// Stand-in: Google Mobile Ads' PublisherAdView under the short name that the code uses (the ad service can't be had).
// A load asks no ad server: it shows a plain placeholder of the requested size, a solid shape with the word "Ad",
// and then reports the ad loaded to the listener that the code set.
package g6

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

open class e_2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val loaded = Runnable { adListener?.j() }

    var adUnitId: String? = null

    var adListener: f6.a_2? = null

    /** The first of the sizes set, as the ad is shown in it. */
    var adSize: f6.d_2? = null
        private set

    fun setAdSizes(vararg sizes: f6.d_2) {
        adSize = sizes.firstOrNull()
    }

    fun destroy() {
        removeCallbacks(loaded)
        removeAllViews()
    }

    fun pause() {}

    fun resume() {}

    /** Loads the placeholder: a full-width or fluid side (below 0) fills the parent. */
    fun b(request: d_2) {
        fun pixels(dp: Int?) = when {
            dp == null -> LayoutParams.WRAP_CONTENT
            dp < 0 -> LayoutParams.MATCH_PARENT
            else -> (dp * resources.displayMetrics.density).toInt()
        }
        removeAllViews()
        val placeholder = TextView(context).apply {
            text = "Ad"
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.rgb(255, 193, 7))
        }
        addView(placeholder, LayoutParams(pixels(adSize?.adSize?.width), pixels(adSize?.adSize?.height)))
        post(loaded)
    }
}
