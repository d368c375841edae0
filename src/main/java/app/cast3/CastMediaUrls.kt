package app.cast3

import com.lanvonex.core.model.Bitrate
import com.lanvonex.core.player.Playable

// Prefers the dedicated cast url, falls back to the high bitrate watch url.
fun Playable.resolveCastUrl(): String? {
    // A blank cast url counts as absent, so whitespace-only values fall back to the watch url.
    val hasCastUrl = !streamInfo.castUrl.isNullOrBlank()
    val watchUrl = getWatchUrl(Bitrate.HIGH)
    return if (hasCastUrl) streamInfo.castUrl else watchUrl?.url
}

// Prefers the dedicated cast license url, falls back to the high bitrate watch url's license.
fun Playable.resolveLicenseUrl(): String? {
    val hasCastLicenseUrl = !streamInfo.castLicenseUrl.isNullOrBlank()
    val watchUrl = getWatchUrl(Bitrate.HIGH)
    return if (hasCastLicenseUrl) streamInfo.castLicenseUrl else watchUrl?.licenseUrl
}

// Cast VAST url of the first preroll or midroll ad.
fun findVastUrl(playable: Playable): String? {
    // Null entries and types other than "preroll" or "midroll" are skipped, and the match is
    // case-sensitive. If the first match has no castVastUrl, the result is null and later ads are
    // not checked.
    return playable.streamInfo.adInfoList?.firstOrNull { adInfo -> adInfo?.videoAdType.equals("preroll") || adInfo?.videoAdType.equals("midroll") }?.castVastUrl
}
