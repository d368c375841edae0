/*
 * Gives sso.SsoError the name ssoerror.SsoError for code in this package.
 */
package ssoerror

typealias SsoError = sso.SsoError
