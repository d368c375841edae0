/*
 * Turns a movie, its first status and its watch list flag into the details view state, and also
 * supplies the teaser-level status label, ribbon state, badge and metadata. createViewState
 * derives subscription, then progress, rating and prices in that order, because each later value
 * depends on an earlier one. It then fills images and labels from the same movie. Several outputs
 * switch on variant.isNewVodEnabled(), which gates prices, trailer and the owned-content warning.
 * The companion builds the subtitle string used as the overview text.
 */
package com.lanvonex.core.component.hub.vod.movie.details

import subscription.SubscriptionType
import subscription.VodSubscriptionUtils
import ads.ui.StringResolver
import api.client.VodApiMapper
import app.config2.AppSettings
import app.injection.DbEpgDataSource
import app.injection.ZapiImageUrlFactory
import app.teaser.Availability2
import app.teaser.Badge
import app.teaser.ContentCertificate
import app.teaser.LockedState
import app.teaser.LockedWithMessage
import app.teaser.UnlockedState
import com.sak.player.R
import com.lanvonex.core.component.hub.vod.Overview
import com.lanvonex.core.model.ImageStyle
import com.lanvonex.core.model.TeaserMetadataViewState
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodType
import com.lanvonex.core.util.ImageType
import com.lanvonex.core.util.ProgramDateFormatter

class VodMovieDetailsViewStateFactory(
    private val imageUrlFactory: ZapiImageUrlFactory,
    private val stringProvider: StringResolver,
    private val dateFormatHelper: ProgramDateFormatter,
    private val vodSubscriptionUtils: VodSubscriptionUtils,
    private val variant: AppSettings,
) {

    fun createViewState(
        vodMovie: VodMovie,
        inWatchList: Boolean,
        vodStatus: VodStatus?
    ): VodMovieDetailsViewState {
        val overview = Overview(
            overview = buildSubtitle(dateFormatHelper, vodMovie),
            description = vodMovie.description,
            audioLanguages = vodMovie.audioLanguages?.let { VodApiMapper.joinLanguages(it) },
            subtitleLanguages = vodMovie.subtitleLanguages?.let { VodApiMapper.joinLanguages(it) },
            videoQualities = vodMovie.qualities?.let { VodApiMapper.joinQualities(it) },
        )

        // isSubscribed decides watchability, progress and whether prices appear at all.
        val isSubscribed = vodSubscriptionUtils.isSubscribed(vodMovie, vodStatus)
        // Progress is computed only for a subscribed movie, from the status and the runtime in
        // minutes.
        val progressPercentage = if (isSubscribed) {
            VodApiMapper.toProgressPercent(Pair(vodStatus, vodMovie.runtimeInMinutes))
        } else {
            null
        }

        // Rating is shown only when there is no progress, so a movie with a computable progress
        // hides its review rating.
        val reviewRatingPercentage = if (progressPercentage == null) {
            vodMovie.reviewRating
        } else {
            null
        }

        // Each price takes the first term of the first matching catalog entry, TVOD for rent and
        // EST for buy, and stays null when subscribed or when the new VOD flag is off.
        val rentFromPrice = if (!isSubscribed && variant.isNewVodEnabled()) {
            vodMovie.getPriceForVodType(VodType.TVOD)
        } else {
            null
        }

        val buyFromPrice = if (!isSubscribed && variant.isNewVodEnabled()) {
            vodMovie.getPriceForVodType(VodType.EST)
        } else {
            null
        }

        // Buy is highlighted only when it is the sole price: rent null and buy "9.99" gives true,
        // rent "3.99" and buy "9.99" gives false, and both null gives false.
        val buyButtonHighlighted = rentFromPrice.isNullOrBlank() && !buyFromPrice.isNullOrBlank()

        val trailerAvailable = vodMovie.trailerToken != null

        // The owned-content warning is shown exactly when the new VOD flag is off.
        val showAvailabilityMessage = !variant.isNewVodEnabled()

        // The label uses EXTENDED style with showExpiredPlaceholder set, so on this screen it
        // never shows a display price and shows nothing for an expired rental.
        return VodMovieDetailsViewState(
            title = vodMovie.title,
            credits = VodApiMapper.toCredits(vodMovie.credits),
            overview = overview,
            moviePosterUrl = imageUrlFactory.getImageUrl(
                id = vodMovie.imageToken,
                type = ImageType.POSTER
            ),
            moviePosterStyle = vodMovie.imageStyle ?: ImageStyle.UNKNOWN,
            extraInfo = getStatusLabel(
                vodMovie,
                vodStatus,
                ProgramDateFormatter.DisplayStyle.EXTENDED,
                showExpiredPlaceholder = true
            ),
            isWatchable = isSubscribed,
            rating = reviewRatingPercentage,
            progressPercent = progressPercentage,
            rentFromPrice = rentFromPrice,
            buyFromPrice = buyFromPrice,
            buyButtonHighlighted = buyButtonHighlighted,
            trailerAvailable = if (variant.isNewVodEnabled()) {
                // The trailer flag needs both a trailer token and the new VOD flag.
                trailerAvailable
            } else {
                false
            },
            landscapeImageUrl = imageUrlFactory.getBackgroundImageUrl(vodMovie.imageToken),
            inWatchList = inWatchList,
            brandLogo = imageUrlFactory.getLogoUrl(vodMovie.brand?.logoToken, DbEpgDataSource.Options(true)),
            brandStatement = buildPackageLabel(vodMovie),
            vodCredits = vodMovie.credits,
            backgroundImageUrl = imageUrlFactory.getImageUrl(
                id = vodMovie.imageToken,
                type = ImageType.ORIGINAL
            ),
            showOnlyOwnedContentWarning = showAvailabilityMessage
        )
    }

    /**
     * A package label exists only when a package name is found; its wording uses the "your
     * package" string when the package is active, otherwise the generic description, both with the
     * name as argument.
     */
    private fun buildPackageLabel(vodMovie: VodMovie): String? {
        return vodSubscriptionUtils.getPackageName(vodMovie.termsCatalog)
            ?.let { packageName -> buildPackageNameDescription(vodMovie, packageName = packageName) }
    }

    private fun buildPackageNameDescription(vodMovie: VodMovie, packageName: String): String {
        return if (!vodSubscriptionUtils.hasActivePackage(vodMovie.termsCatalog)) {
            stringProvider.getStringWithArgs(R.string.svod_package_name_description, packageName)
        } else {
            stringProvider.getStringWithArgs(R.string.svod_your_package_name_description, packageName)
        }
    }

    /**
     * Returns the label shown for a movie, or null; the first check wins, so a movie that is only
     * subscribable or has an active package never gets a label.
     */
    fun getStatusLabel(
        vodMovie: VodMovie,
        vodStatus: VodStatus?,
        dateFormat: ProgramDateFormatter.DisplayStyle,
        showExpiredPlaceholder: Boolean = false
    ): ContentCertificate? {
        return if (vodSubscriptionUtils.getSubscriptionType(vodMovie.termsCatalog) == SubscriptionType.ONLY_SUBSCRIBABLE ||
            vodSubscriptionUtils.hasActivePackage(vodMovie.termsCatalog)
        ) {
            null
        } else {
            // Branch order sets precedence: release date first, then an ordered rental, then a
            // purchase, then the display price.
            when {
                vodMovie.isReleased() ->
                    ContentCertificate(
                        dateFormatHelper.formatReleaseDate(vodMovie.releaseDate, dateFormat),
                        semiActive = true
                    )
                vodStatus.isOrderedTvod() -> {
                    buildStatusLabel(vodStatus, dateFormat, showExpiredPlaceholder)
                }
                VodApiMapper.isPurchased(vodStatus) -> ContentCertificate(stringProvider.getString(R.string.purchased), semiActive = false, badgeType = ContentCertificate.BadgeType.PURCHASED)
                // The display price applies only with the new VOD flag on, a non-blank price and a
                // style other than EXTENDED.
                vodMovie.hasDisplayPrice() &&
                        dateFormat != ProgramDateFormatter.DisplayStyle.EXTENDED -> ContentCertificate(vodMovie.displayPrice, semiActive = false)
                else -> null
            }
        }
    }

    /**
     * An expired rental gives either no label or an expired info badge, depending on
     * showExpiredPlaceholder; any other rental shows its ordered-until date as an alert badge.
     */
    private fun buildStatusLabel(vodStatus: VodStatus?, dateFormat: ProgramDateFormatter.DisplayStyle, showExpiredPlaceholder: Boolean): ContentCertificate? {
        val isExpiredTvod = vodStatus?.expired == true
        return when {
            isExpiredTvod && showExpiredPlaceholder -> null
            isExpiredTvod && !showExpiredPlaceholder -> ContentCertificate(
                stringProvider.getString(R.string.expired),
                semiActive = false,
                badgeType = ContentCertificate.BadgeType.INFO
            )
            else -> {
                ContentCertificate(
                    dateFormatHelper.formatOrderedUntil(vodStatus, dateFormat),
                    semiActive = false,
                    badgeType = ContentCertificate.BadgeType.ALERT
                )
            }
        }
    }

    /**
     * Locking takes precedence over the ribbon: a movie that is only subscribable and has no
     * active package is locked even when it has ribbon text.
     */
    fun getRibbonState(vodMovie: VodMovie): Badge {
        return if (vodSubscriptionUtils.getSubscriptionType(vodMovie.termsCatalog) == SubscriptionType.ONLY_SUBSCRIBABLE &&
            !vodSubscriptionUtils.hasActivePackage(vodMovie.termsCatalog)
        ) {
            LockedState
        } else if (!vodMovie.ribbon.isNullOrEmpty()) {
            LockedWithMessage(vodMovie.ribbon)
        } else {
            UnlockedState
        }
    }

    private fun VodMovie.hasDisplayPrice() = variant.isNewVodEnabled() && !displayPrice.isNullOrBlank()

    /**
     * Missing strings become empty, a missing year becomes -1, and the qualifier is always empty.
     */
    fun toTeaserMetadata(vodMovie: VodMovie) = TeaserMetadataViewState(
        description = vodMovie.description ?: "",
        length = dateFormatHelper.formatDuration(vodMovie.runtimeInMinutes),
        productionYear = vodMovie.year ?: -1,
        ageRating = vodMovie.ageRating ?: "",
        genre = vodMovie.genres?.firstOrNull() ?: "",
        qualifier = ""
    )

    /**
     * Unlike getStatusLabel, the badge is dropped only when the movie is only subscribable and its
     * package is active; otherwise a released movie shows its release date, and failing that a
     * non-empty ribbon shows its text.
     */
    fun getBadge(
        vodMovie: VodMovie,
        dateFormat: ProgramDateFormatter.DisplayStyle
    ): Availability2? {
        return if (vodSubscriptionUtils.getSubscriptionType(vodMovie.termsCatalog) == SubscriptionType.ONLY_SUBSCRIBABLE &&
            vodSubscriptionUtils.hasActivePackage(vodMovie.termsCatalog)
        ) {
            null
        } else {
            when {
                vodMovie.isReleased() -> {
                    Availability2(
                        text = dateFormatHelper.formatReleaseDate(vodMovie.releaseDate, dateFormat),
                        type = Availability2.Type.Released
                    )
                }
                !vodMovie.ribbon.isNullOrEmpty() -> {
                    Availability2(text = vodMovie.ribbon, type = Availability2.Type.Ribbon)
                }
                else -> null
            }
        }
    }

    companion object MetadataFormatter {

        /**
         * Joins the first genre, the year, the formatted runtime and the age rating in that order,
         * skipping any that is missing, with each of the last three prefixed by three spaces.
         */
        fun buildSubtitle(
            dateFormatHelper: ProgramDateFormatter,
            vodMovie: VodMovie
        ): String? {
            val content = StringBuilder()
            vodMovie.genres?.firstOrNull()?.let {
                content.append(it)
            }
            vodMovie.year?.let { year ->
                content.append("   ")
                content.append(year)
            }
            // A runtime of zero or less is left out of the subtitle.
            vodMovie.runtimeInMinutes.toInt().takeIf { it > 0 }?.let { runtime ->
                content.append("   ")
                content.append(dateFormatHelper.formatDuration(runtime.toLong()))
            }
            vodMovie.ageRating?.let { ageRating ->
                content.append("   ")
                content.append(ageRating)
            }

            // A movie with none of these fields yields null rather than an empty string.
            return if (content.isNotBlank()) {
                content.toString()
            } else null
        }
    }
}
