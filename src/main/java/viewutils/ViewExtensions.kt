package viewutils

import android.content.Context
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import extensions.loadBlurredImage

/** A colour resource as an ARGB int. */
fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

/** Loads [imageUrl] into [view], blurred by [blurRadius] (0: sharp); a null url clears it. */
fun setImageBlurred(view: SimpleDraweeView, imageUrl: String?, blurRadius: Int) {
    if (blurRadius > 0) {
        view.loadBlurredImage(imageUrl, blurRadius)
    } else {
        view.setImageURI(imageUrl)
    }
}

/** Sets the text of [textView] from a string resource (the icon font's glyphs are strings). */
fun setTextRes(textView: TextView, @StringRes textRes: Int) {
    textView.setText(textRes)
}
