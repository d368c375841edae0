package com.lanvonex.ssomanager

/** The sign-in manager's setup: its config, Amazon, the provider settings and Facebook. */
class SsoManagerConfig(
    val ssoConfig: SsoConfig,
    val amazonEnabled: Boolean,
    val providerSettings: SsoProviderSettings,
    val facebookEnabled: Boolean
)
