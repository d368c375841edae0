// Stand-in: Google Mobile Ads' PublisherAdView under the short name that the code uses: a frame that holds the real view.
package g6

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.doubleclick.PublisherAdView

open class e_2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val adView = PublisherAdView(context).also { addView(it) }

    var adUnitId: String?
        get() = adView.adUnitId
        set(value) {
            adView.adUnitId = value
        }

    var adListener: f6.a_2? = null
        set(value) {
            field = value
            adView.adListener = value
        }

    val adSize: f6.d_2?
        get() = adView.adSize?.let { f6.d_2(it) }

    fun setAdSizes(vararg sizes: f6.d_2) {
        adView.setAdSizes(*sizes.map { it.adSize }.toTypedArray())
    }

    fun destroy() {
        adView.destroy()
    }

    fun pause() {
        adView.pause()
    }

    fun resume() {
        adView.resume()
    }

    fun b(request: d_2) {
        adView.loadAd(request.request)
    }
}
