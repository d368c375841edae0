package sso

/**
 * Why a provider's sign-in or sign-out failed: a readable message, a fixed code the login screen
 * matches, and the exception behind it if there was one.
 */
class SsoError(val message: String?, val code: String, val cause: Throwable? = null)
