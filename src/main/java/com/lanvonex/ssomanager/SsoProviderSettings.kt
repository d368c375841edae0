package com.lanvonex.ssomanager

/** Which sign-in providers the device offers: Google, on a tablet, Google JWT, and single sign-on at all. */
class SsoProviderSettings(
    val googleEnabled: Boolean,
    val isTablet: Boolean,
    val googleJwtEnabled: Boolean,
    val ssoEnabled: Boolean
)
