package ssomodel

/**
 * The providers name the sign-in results and errors by this package.
 */
typealias SsoResult = sso.SsoResult

typealias SsoError = sso.SsoError
