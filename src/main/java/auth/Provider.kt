package auth

/**
 * The single sign-on provider a login goes through.
 */
typealias Provider = com.lanvonex.core.model.SsoProvider
