// Stand-in: Fresco's GenericDraweeHierarchy.setPlaceholderImage under the short name `w` that this package calls.
package com.lanvonex.core.views.live

import android.graphics.drawable.Drawable
import com.facebook.drawee.generic.GenericDraweeHierarchy

internal fun GenericDraweeHierarchy.w(drawable: Drawable) = setPlaceholderImage(drawable)
