package api.client

import com.lanvonex.core.component.hub.vod.Credits
import com.lanvonex.core.model.VodCredits
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodType

/** Turns the VOD fields of the ZAPI answers into the texts and values the details show. */
object VodApiMapper {

    fun joinLanguages(languages: List<String>): String? = join(languages)

    fun joinQualities(qualities: List<String>): String? = join(qualities)

    /** Directors and actors as comma-separated texts; null when neither is there. */
    fun toCredits(vodCredits: VodCredits?): Credits? =
        vodCredits?.let { Credits(join(it.directors.orEmpty()), join(it.actors.orEmpty())) }
            ?.takeIf { it.hasAnyText() }

    /** The watched part (0..1) of a title of the given runtime in minutes; null when nothing is watched. */
    fun toProgressPercent(statusAndRuntime: Pair<VodStatus?, Long>): Float? {
        val (status, runtimeInMinutes) = statusAndRuntime
        val position = status?.position?.takeIf { it > 0 } ?: return null
        if (runtimeInMinutes <= 0) return null
        return (position.toFloat() / (runtimeInMinutes * 60)).coerceIn(0f, 1f)
    }

    /** Bought for good: an EST status that has not expired. */
    fun isPurchased(vodStatus: VodStatus?): Boolean = vodStatus?.vodType == VodType.EST && !vodStatus.expired

    private fun join(values: List<String>): String? = values.filter { it.isNotBlank() }.joinToString(", ").takeIf { it.isNotEmpty() }
}
