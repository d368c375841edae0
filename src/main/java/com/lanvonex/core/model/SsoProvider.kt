package com.lanvonex.core.model

/**
 * The single sign-on providers, each with the id that links and the backend use.
 */
enum class SsoProvider(val id: String) {
    GOOGLE("google"),
    FACEBOOK("facebook"),
    AMAZON("amazon"),
    GOOGLE_JWT("google_jwt")
}
