package app.injection

import ads.ui.NetworkState
import android.content.res.Resources
import com.lanvonex.core.util.ImageSize
import com.lanvonex.core.util.ImageType
import session.SessionManager

/**
 * Builds image-service URLs for image tokens, under the image base URL of the current session.
 * On a mobile network high-detail images are asked in the lower size. Null when there is no
 * token or no session.
 */
class ZapiImageUrlFactory(
    private val sessionManager: SessionManager,
    private val networkState: NetworkState,
    private val resources: Resources
) {

    private fun baseUrl(): String? =
        sessionManager.getCurrentSession()?.imageUrl?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    private fun build(token: String?, path: String): String? {
        if (token.isNullOrBlank()) return null
        val base = baseUrl() ?: return null
        return "$base/$token/$path"
    }

    private fun effectiveSize(size: ImageSize): ImageSize =
        if (size == ImageSize.DETAIL_HIGH && networkState.isMobile) ImageSize.DETAIL_LOW else size

    private fun sizePath(size: ImageSize): String =
        if (size == ImageSize.ORIGINAL) "original" else "${size.width}x${size.height}"

    fun getImageUrl(token: String?, size: ImageSize): String? = build(token, sizePath(effectiveSize(size)))

    fun createImageUrl(token: String?, size: ImageSize = ImageSize.DETAIL_HIGH): String? = getImageUrl(token, size)

    /** The player controls' name for [getImageUrl]. */
    fun buildImageUrl(token: String?, size: ImageSize): String? = getImageUrl(token, size)

    fun getImageUrl(id: String?, type: ImageType): String? = build(id, typePath(type))

    /** A landscape image as wide as the screen. */
    fun getBackgroundImageUrl(token: String?): String? {
        val metrics = resources.displayMetrics
        val width = maxOf(metrics.widthPixels, metrics.heightPixels)
        return build(token, "${width}x${width * 9 / 16}")
    }

    fun getLogoUrl(token: String?, logoType: LogoType): String? = when (logoType) {
        is LogoType.Plain -> build(token, if (logoType.white) "logo/white" else "logo/dark")
    }

    /** A promo image is given as a full URL already; only blank ones are dropped. */
    @Suppress("UNUSED_PARAMETER")
    fun getPromoUrl(url: String?, type: ImageType): String? = url?.takeIf { it.isNotBlank() }

    private fun typePath(type: ImageType): String = when (type) {
        ImageType.ORIGINAL -> "original"
        ImageType.POSTER -> "poster"
        ImageType.EXTERNAL_APP_PROMO_WIDE -> "promo/wide"
        ImageType.EXTERNAL_APP_PROMO_SQUARE -> "promo/square"
    }
}
