package extensions

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * Loads the image at [url] into this view, blurred with the given radius; a null url clears it.
 */
fun SimpleDraweeView.loadBlurredImage(url: String?, blurRadius: Int) {
    if (url == null) {
        setImageURI(null as Uri?)
        return
    }
    val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .setPostprocessor(BlurPostProcessor(blurRadius, context))
        .build()
    controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request)
        .setOldController(controller)
        .build()
}
