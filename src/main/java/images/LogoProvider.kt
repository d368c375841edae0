package images

import android.net.Uri
import com.lanvonex.core.model.LogoBackColor

/**
 * The brand's own logos, by name, for a black or white background; null where the brand has no
 * such logo.
 */
interface LogoProvider {

    fun getLogoUri(backColor: LogoBackColor, logo: String): Uri?

    companion object {
        /** The brand's main logo. */
        const val DEFAULT_LOGO = "default"
    }
}
