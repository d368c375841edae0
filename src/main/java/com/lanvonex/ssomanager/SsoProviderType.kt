package com.lanvonex.ssomanager

/**
 * The sign-in services SsoManager can ask.
 */
enum class SsoProviderType {
    Amazon,
    Facebook,
    Google,
    GoogleOneTap
}
