package com.lanvonex.core.views

import android.graphics.drawable.Drawable

/**
 * The shared state of an [AdMarkerDrawable]: a new drawable holds no cues until they are set.
 */
class AdMarkerConstantState : Drawable.ConstantState() {
    override fun newDrawable(): Drawable = AdMarkerDrawable()

    override fun getChangingConfigurations(): Int = 0
}
