package sso

/**
 * A sign-in that ended in a saved username and password, used for the password login.
 */
class CredentialsSsoResult(val username: String, val password: String) : SsoResult()
