package com.lanvonex.core.component.external

import externalapp.ExternalAppDialogData
import kotlinx.parcelize.Parcelize

/** An app that is not installed; deepLink leads to its store page. */
@Parcelize
data class NotInstalledExternalAppData(
    override val appName: String,
    override val deepLink: String,
    override val logoUrl: String?,
    val description: String?,
    val squarePromoUrl: String?,
    val widePromoUrl: String?
) : ExternalAppDialogData()
