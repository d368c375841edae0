package utils

import android.content.Context
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.injection.ColorResources
import com.facebook.drawee.view.SimpleDraweeView
import extensions.getColorCompat as colorOf

/** A colour resource as an ARGB int (extensions' getColorCompat under this package). */
@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int = colorOf(colorRes)

/** Shows an icon-font glyph (a string resource) on this text view. */
fun TextView.setIcon(@StringRes icon: Int) = com.lanvonex.mobile.views.setIcon(this, icon)

/** Loads [imageUrl] as a background, blurred by [blurRadius]; a blank url clears it. */
fun SimpleDraweeView.loadBlurredBackground(imageUrl: String?, blurRadius: Int) =
    ColorResources.loadImage(this, imageUrl, blurRadius)
