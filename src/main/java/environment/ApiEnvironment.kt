package environment

/**
 * The backend environments a build can talk to.
 */
enum class ApiEnvironment {
    PRODUCTION,
    QA,
    STAGING,
    SANDBOX
}
