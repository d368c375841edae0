// Stand-in: Google Mobile Ads' PublisherAdRequest (and its Builder, a_2) under the short names that the code uses.
package g6

import com.google.android.gms.ads.doubleclick.PublisherAdRequest

class d_2(val request: PublisherAdRequest) {
    class a_2 {
        private val builder = PublisherAdRequest.Builder()

        fun a(key: String, value: String): a_2 {
            builder.addCustomTargeting(key, value)
            return this
        }

        fun b(): d_2 = d_2(builder.build())
    }
}
