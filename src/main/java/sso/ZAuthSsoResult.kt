package sso

/**
 * A sign-in that ended in a token the backend exchanges for a session.
 */
class ZAuthSsoResult(val token: String) : SsoResult()
