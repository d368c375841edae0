/*
 * Builds APP_LOGIN playback events: success singletons send "1", and failure instances send "0"
 * plus an error code.
 */
package analytics.events

import tracking.AnalyticsEvent

sealed class LoginEvent(
    loginMethod: String,
    loginSuccess: String,
    loginErrorCode: String? = null
) : AnalyticsEvent(
    "APP_LOGIN",
    TrackerRegistry.instance.playbackTrackers,
    mutableMapOf(
        "login_method" to loginMethod,
        "login_success" to loginSuccess
    ).apply {
        /**
         * Only failures pass a code, so success events carry two keys and failures carry three.
         */
        loginErrorCode?.let {
            this@apply["login_error_code"] = it
        }
    }
) {
    // Exposes the singleton as a static field named instance for Java callers.
    object SsoLoginSuccess : LoginEvent(
        "sso",
        "1"
    ) { @JvmField val instance = this }

    object UsernameLoginSuccess : LoginEvent(
        "username",
        "1"
    ) { @JvmField val instance = this }

    class SsoLoginFailure(
        loginErrorCode: String
    ) : LoginEvent(
        "sso",
        "0",
        loginErrorCode
    )

    class UsernameLoginFailure(
        loginErrorCode: String
    ) : LoginEvent(
        "username",
        "0",
        loginErrorCode
    )
}
