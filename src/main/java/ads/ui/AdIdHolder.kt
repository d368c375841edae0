package ads.ui

import java.util.UUID

class AdIdHolder {

    @Volatile
    private var adId: String? = null

    @Synchronized
    fun generateAdId() {
        adId = UUID.randomUUID().toString()
    }

    /**
     * Throws until generateAdId has run. Each generate replaces the previous id.
     */
    @Synchronized
    fun getAdId(): String {
        return adId ?: throw Exception("Ad id is not generated")
    }
}
