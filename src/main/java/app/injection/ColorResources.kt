/*
 * Resolves colour resources and loads Fresco images blurred with a box-blur postprocessor. The
 * alpha variant starts from the resolved colour and keeps only its red, green and blue channels.
 * Both image loaders end in the same request path.
 */
package app.injection

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder

/** Colour resources resolved against a context's theme. */
object ColorResources {

    @JvmStatic
    @ColorInt
    fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** The colour with its alpha replaced; alpha 0..1. */
    @JvmStatic
    @ColorInt
    fun getColorWithAlpha(context: Context, @ColorRes colorRes: Int, alpha: Float): Int {
        val color = getColor(context, colorRes)
        // Alpha is clamped to 0..1 before it is scaled. For example, 0.5 becomes 127 after toInt
        // truncates 127.5, 1.7 becomes 255 and -0.2 becomes 0.
        return Color.argb((alpha.coerceIn(0f, 1f) * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))
    }

    /** Loads the image into the view blurred with the given radius. */
    @JvmStatic
    fun loadBlurredImage(view: SimpleDraweeView, imageUrl: String?, blurRadius: Int) {
        // A null, empty or whitespace-only URL clears the view and returns before Uri.parse, so no
        // request is made.
        if (imageUrl.isNullOrBlank()) {
            // The cast picks the String overload of setImageURI for the null argument.
            view.setImageURI(null as String?)
            return
        }
        val request = ImageRequestBuilder.newBuilderWithSource(android.net.Uri.parse(imageUrl))
            .setPostprocessor(IterativeBoxBlurPostProcessor(blurRadius))
            .build()
        // Passing the view's current controller lets Fresco reuse it for the new request rather
        // than start from nothing.
        view.controller = Fresco.newDraweeControllerBuilder()
            .setOldController(view.controller)
            .setImageRequest(request)
            .build()
    }

    /** Loads a background image, blurred like [loadBlurredImage]. */
    @JvmStatic
    fun loadImage(view: SimpleDraweeView, imageUrl: String?, blurRadius: Int) {
        // This only delegates, so the background path and the blurred path behave the same for
        // every input.
        loadBlurredImage(view, imageUrl, blurRadius)
    }
}
