/*
 * Pushes an image URL to an ImageUriView as the live state changes. While in progress it prefers
 * the live image; otherwise it uses the default image. Repeated pushes of the same URL, ignoring
 * any fragment, are suppressed until progressInterval has elapsed since the last push.
 */
package presenters

import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.core.views.live.LiveState
import app.injection.TimeUtils

class ImagePresenter(simpleTimer: SimpleTimer) : TimedPresenter<ImageUriView?>(simpleTimer) {
    var liveImageUri: String? = null
    var defaultImageUri: String? = null
    private var lastUpdateTime: Long = 0
    private var lastImageKey: String = ""

    private fun stripFragment(url: String): String {
        val hashIndex = url.indexOf('#')
        return if (hashIndex == -1) {
            url
        } else url.substring(0, hashIndex)
    }

    private val currentImageUri: String?
        get() = liveImageUri ?: defaultImageUri

    private fun updateImage(url: String?) {
        // Skips when the fragment-stripped URL matches the last one and less than progressInterval
        // ms have passed; a null URL is never skipped.
        if (url != null && stripFragment(url) == lastImageKey
            && TimeUtils.difference(lastUpdateTime, now()) < progressInterval
        ) {
            return
        }
        view?.setImageURI(url)
        lastImageKey = if (url == null) "" else stripFragment(url)
        lastUpdateTime = now()
    }

    override fun onLiveStateChanged(state: LiveState) {
        when (state) {
            LiveState.IN_PROGRESS -> updateImage(currentImageUri)
            LiveState.PASSED, LiveState.FUTURE, LiveState.UNKNOWN -> updateImage(defaultImageUri)
        }
    }

    override fun refreshView() {
        updateImage(currentImageUri)
    }
}
