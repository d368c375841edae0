/*
 * Keeps one random UUID ad id. Reading it before generateAdId throws, and each generateAdId call
 * replaces it.
 */
package ads.ui

import java.util.UUID

class AdIdHolder {

    @Volatile
    private var id: String? = null

    @Synchronized
    fun generateAdId() {
        id = UUID.randomUUID().toString()
    }

    val adId: String
        @Synchronized get() = id ?: throw Exception("Ad id is not generated")
}
