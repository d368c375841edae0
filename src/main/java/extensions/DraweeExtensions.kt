package extensions

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * Loads the image at [url] into this view, blurred with the given radius.
 */
fun SimpleDraweeView.loadBlurredImage(url: String, blurRadius: Int) {
    val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
        .setPostprocessor(BlurPostProcessor(blurRadius, context))
        .build()
    controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(request)
        .setOldController(controller)
        .build()
}
