// Stand-in: Google Mobile Ads' AdSize under the short name that the code uses; holds the real one.
package f6

import com.google.android.gms.ads.AdSize

class d_2(val adSize: AdSize) {
    constructor(width: Int, height: Int) : this(AdSize(width, height))

    fun c(): Int = adSize.width

    companion object {
        @JvmField
        val d = d_2(AdSize.BANNER)

        @JvmField
        val k = d_2(AdSize.FLUID)
    }
}
