/*
 * A pause-screen ad view that inflates its own layout, gets its presenter from the application's
 * component and registers itself as that presenter's view. The presenter loads the ad and calls
 * back through showAdView and showAdImage. A tap on the container clears the presenter's closed
 * event and reports a click followed by a dismissal. Events go to an optional PauseAdListener, and
 * the nested Listener folds them into three player-facing callbacks.
 */
package com.lanvonex.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import com.lanvonex.android.coremodule.dagger.ComponentProvider
import com.lanvonex.android.coremodule.util.ViewUtils
import com.lanvonex.core.views.PauseAd
import com.lanvonex.core.views.gt12.PauseAdPresenter
import injection.PauseAdComponent
import javax.inject.Inject

class PauseAdView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), PauseAdPresenter.View {

    /**
     * Gives the Java-visible two-argument constructor used by layout inflation, because the
     * primary constructor's default arguments are not exposed to Java.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @Inject
    lateinit var pauseAdPresenter: PauseAdPresenter

    private var listener: PauseAdListener? = null

    private val simpleDrawView by ViewUtils.bindView<SimpleDraweeView>(this, R.id.simpleDrawView)
    private val pauseAdsContainer by ViewUtils.bindView<ConstraintLayout>(this, R.id.pauseAdsContainer)

    init {
        // Inflating comes first so the bound child views exist. Injection must run before
        // attachView, or the lateinit presenter would throw.
        ViewGroup.inflate(context, R.layout.view_pause_ad, this)
        (context.applicationContext as ComponentProvider)
            .getComponent(PauseAdComponent::class)
            .inject(this)
        pauseAdPresenter.attachView(this)
        pauseAdsContainer.setOnClickListener {
            dismissPauseAd()
        }
    }

    /**
     * Order is clear, then clicked, then dismissed. A Listener therefore receives onAdClicked
     * before onAdDismissed.
     */
    private fun dismissPauseAd() {
        pauseAdPresenter.clearClosedEvent()
        listener?.onPauseAdClicked()
        listener?.onPauseAdDismissed()
    }

    /**
     * Only detaches the presenter, exactly like release.
     */
    fun resumeAd() {
        pauseAdPresenter.detachView()
    }

    fun load(pauseAd: PauseAd, channelId: String, startTime: Long, endTime: Long, pauseTimeOnPause: Long) {
        pauseAdPresenter.loadPauseAd(pauseAd, channelId, startTime, endTime, pauseTimeOnPause)
    }

    /** The view goes away: it lets go of its presenter. */
    fun release() {
        pauseAdPresenter.detachView()
    }

    fun reset() {
        pauseAdPresenter.clearClosedEvent()
    }

    /**
     * Hidden and dismissed events both reach Listener.onAdDismissed.
     */
    fun onAdEnded() {
        listener?.onPauseAdHidden()
    }

    override fun showAdView() {
        visibility = VISIBLE
        listener?.onPauseAdShown()
    }

    override fun showAdImage(ad: String) {
        simpleDrawView.setImageURI(ad)
    }

    /**
     * Until this is set, or after it is set to null, all events are dropped.
     */
    fun setPauseAdViewListener(listener: PauseAdListener?) {
        this.listener = listener
    }

    interface PauseAdListener {
        /** Called when the pause ad is shown */
        fun onPauseAdShown()

        /** Called when the pause ad is being hidden  */
        fun onPauseAdHidden()

        /** Called when the pause ad is being dismissed  */
        fun onPauseAdDismissed()

        /** Called when the pause ad is clicked  */
        fun onPauseAdClicked()
    }

    /** The player view's listener: the ad was loaded (and shows), clicked, or dismissed or hidden. */
    interface Listener : PauseAdListener {
        fun onAdLoaded()

        fun onAdClicked()

        fun onAdDismissed()

        override fun onPauseAdShown() = onAdLoaded()

        /**
         * Hiding and dismissing are reported the same way, so implementers cannot tell them apart.
         */
        override fun onPauseAdHidden() = onAdDismissed()

        override fun onPauseAdDismissed() = onAdDismissed()

        override fun onPauseAdClicked() = onAdClicked()
    }
}
