// Stand-in: Google Mobile Ads' AdListener under the short name that the code uses; the real callbacks hand on to the short ones.
package f6

import com.google.android.gms.ads.AdListener

open class a_2 : AdListener() {
    open fun f() {}

    open fun g(errorCode: Int) {}

    open fun i() {}

    open fun j() {}

    open fun l() {}

    override fun onAdClosed() = f()

    override fun onAdFailedToLoad(errorCode: Int) = g(errorCode)

    override fun onAdLeftApplication() = i()

    override fun onAdLoaded() = j()

    override fun onAdOpened() = l()
}
