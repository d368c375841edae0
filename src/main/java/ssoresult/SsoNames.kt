package ssoresult

/** The sign-in results and errors under the package the providers' mappers name. */
typealias SsoResult = sso.SsoResult
typealias SsoError = sso.SsoError
typealias ZAuthSsoResult = sso.ZAuthSsoResult
