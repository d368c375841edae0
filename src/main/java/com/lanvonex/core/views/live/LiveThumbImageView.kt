/*
 * Shows a Fresco drawee image whose URI comes from an ImagePresenter driven by its own
 * SimpleTimer. The presenter is created with the view and set to a 30-second interval. It talks to
 * the view only between startUpdates and stopUpdates, through the ImageUriView interface.
 */
package com.lanvonex.core.views.live

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import com.lanvonex.android.coremodule.util.SimpleTimer
import presenters.ImagePresenter
import presenters.ImageUriView

@SuppressLint("ViewConstructor")
class LiveThumbImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SimpleDraweeView(context, attrs, defStyle), ImageUriView {
    val liveThumbImageViewPresenter = ImagePresenter(SimpleTimer())

    init {
        hierarchy.w(ColorDrawable(resources.getColor(R.color.nuance40)))
        liveThumbImageViewPresenter.progressInterval = DELAY
    }

    fun startUpdates() {
        liveThumbImageViewPresenter.attachView(this)
    }

    fun stopUpdates() {
        liveThumbImageViewPresenter.detachView()
    }

    companion object {
        /**
         * 30000 ms, so the thumbnail refreshes twice as often as the one-minute progress views in
         * this package.
         */
        private const val DELAY = 30000L
    }
}
