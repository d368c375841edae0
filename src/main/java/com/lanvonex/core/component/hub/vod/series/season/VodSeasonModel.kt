/*
 * Builds a season page's episode rows: first a placeholder from the episode alone, then a full row
 * once the user's VodStatus is known. The full row's flags chain: bought, then playable, then
 * orderable, and only an orderable row gets a price.
 */
package com.lanvonex.core.component.hub.vod.series.season

import android.content.res.Resources
import app.config2.AppSettings
import app.injection.ZapiImageUrlFactory
import com.lanvonex.core.model.VodEpisode
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodType
import com.lanvonex.core.util.ImageType
import com.lanvonex.core.util.ProgramDateFormatter
import com.sak.player.R
import order.OrderOptionsUtils
import subscription.SubscriptionType
import subscription.VodSubscriptionUtils

/** Makes a season page's episode rows from the episodes and the user's VOD statuses. */
class VodSeasonModel(
    private val imageUrlFactory: ZapiImageUrlFactory,
    private val resources: Resources,
    private val dateFormatter: ProgramDateFormatter,
    private val vodSubscriptionUtils: VodSubscriptionUtils,
    private val appSettings: AppSettings
) {
    fun createLoading(episode: VodEpisode): VodEpisodeViewStateLoading =
        VodEpisodeViewStateLoading(episode.id, titleOf(episode))

    fun createLoaded(episode: VodEpisode, vodStatus: VodStatus?): VodEpisodeViewStateLoaded {
        // Bought means a non-expired EST status, or a TVOD status still within its rental.
        val purchased = vodStatus != null && !vodStatus.expired && when (vodStatus.vodType) {
            VodType.EST -> true
            // The timestamp is in seconds, so it is multiplied by 1000 to compare with
            // milliseconds; a missing one counts as 0, meaning the rental is over.
            VodType.TVOD -> (vodStatus.orderedUntilTimestamp ?: 0L) * 1000 > System.currentTimeMillis()
            else -> false
        }
        val playable = purchased || vodSubscriptionUtils.hasActivePackage(episode.termsCatalogs)
        // An episode is orderable only when it is not playable and the new VOD setting is on.
        val orderable = !playable && appSettings.isNewVodEnabled() &&
            vodSubscriptionUtils.getSubscriptionType(episode.termsCatalogs) == SubscriptionType.ORDERABLE
        // price is the lowest EST price by numeric value; price texts that don't parse as numbers
        // count as lowest.
        return VodEpisodeViewStateLoaded(
            id = episode.id,
            vodId = episode.id,
            title = titleOf(episode),
            episodeNumber = episode.episodeNumber,
            episodeTitle = episode.title.orEmpty(),
            duration = dateFormatter.formatDuration(episode.runtimeInMinutes),
            imageUrl = imageUrlFactory.getImageUrl(id = episode.imageToken, type = ImageType.POSTER),
            isPlayable = playable,
            isOrderable = orderable,
            isPurchased = purchased,
            price = if (orderable) OrderOptionsUtils.getOrderOptions(episode.termsCatalogs, VodType.EST).minWithOrNull(compareBy { it.price.toBigDecimalOrNull() })?.price else null,
            termsCatalogs = episode.termsCatalogs
        )
    }

    /**
     * A missing episode title is formatted as empty text.
     */
    private fun titleOf(episode: VodEpisode) =
        resources.getString(R.string.vod_series_episode, episode.episodeNumber, episode.title.orEmpty())
}
