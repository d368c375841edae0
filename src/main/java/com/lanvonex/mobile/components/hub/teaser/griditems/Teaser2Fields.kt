/*
 * Adds read-only extension properties on Teaser2 for the fields a grid item shows. Each property
 * checks the concrete teaser subtype in a when and reads that subtype's own property after the
 * smart cast. Any subtype a property does not list yields null, so callers must handle null for
 * every field.
 */
package com.lanvonex.mobile.components.hub.teaser.griditems

import app.teaser.AvodTeaser
import app.teaser.CollectionTeaser
import app.teaser.EditorialPageTeaser
import app.teaser.ExternalAppTeaser
import app.teaser.ExternalContentTeaser
import app.teaser.ProgramTeaser
import app.teaser.ProviderTeaser
import app.teaser.SeriesTeaser
import app.teaser.Teaser2
import app.teaser.VodEpisodeTeaser
import app.teaser.VodMovieTeaser
import app.teaser.VodSeriesTeaser

/**
 * The fields a grid item shows for a teaser of any kind; null where that kind has none.
 */
internal val Teaser2.subtitle: String?
    get() = baseSubtitle

/**
 * Inside each branch, imageUrl resolves to the smart-cast subtype's member, because members win
 * over extensions; the getter does not recurse. ProviderTeaser is not listed here, so it gets
 * null.
 */
internal val Teaser2.imageUrl: String?
    get() = when (this) {
        is AvodTeaser -> imageUrl
        is CollectionTeaser -> imageUrl
        is EditorialPageTeaser -> imageUrl
        is ExternalAppTeaser -> imageUrl
        is ExternalContentTeaser -> imageUrl
        is ProgramTeaser -> imageUrl
        is SeriesTeaser -> imageUrl
        is VodEpisodeTeaser -> imageUrl
        is VodMovieTeaser -> imageUrl
        is VodSeriesTeaser -> imageUrl
        else -> null
    }

/**
 * Unlike imageUrl, this list includes ProviderTeaser and leaves out CollectionTeaser,
 * EditorialPageTeaser and ExternalAppTeaser, which therefore give null.
 */
internal val Teaser2.logoUrl: String?
    get() = when (this) {
        is AvodTeaser -> logoUrl
        is ExternalContentTeaser -> logoUrl
        is ProgramTeaser -> logoUrl
        is ProviderTeaser -> logoUrl
        is SeriesTeaser -> logoUrl
        is VodEpisodeTeaser -> logoUrl
        is VodMovieTeaser -> logoUrl
        is VodSeriesTeaser -> logoUrl
        else -> null
    }

/**
 * Only AvodTeaser and ProgramTeaser carry a background resource; every other teaser gives null.
 */
internal val Teaser2.backgroundRes: Int?
    get() = when (this) {
        is AvodTeaser -> backgroundRes
        is ProgramTeaser -> backgroundRes
        else -> null
    }
