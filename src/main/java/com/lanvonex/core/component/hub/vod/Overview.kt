/*
 * Optional overview, description, language and quality texts; only videoQualities has a default,
 * null.
 */
package com.lanvonex.core.component.hub.vod

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Overview(
    val overview: String?,
    val description: String?,
    val audioLanguages: String?,
    val subtitleLanguages: String?,
    val videoQualities: String? = null,
) : Parcelable
