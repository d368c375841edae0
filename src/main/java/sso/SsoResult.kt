package sso

/**
 * What a provider's sign-in gives back: a token for the backend or saved credentials.
 */
sealed class SsoResult
