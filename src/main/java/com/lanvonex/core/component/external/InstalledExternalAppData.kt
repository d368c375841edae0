/*
 * A parcelable ExternalAppDialogData holding an app name, a deep link and an optional logo URL.
 */
package com.lanvonex.core.component.external

import externalapp.ExternalAppDialogData
import kotlinx.parcelize.Parcelize

@Parcelize
data class InstalledExternalAppData(
    override val appName: String,
    override val deepLink: String,
    override val logoUrl: String?
) : ExternalAppDialogData()
