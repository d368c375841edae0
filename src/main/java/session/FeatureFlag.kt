package session

/**
 * Storage for feature flags
 */
class FeatureFlag(val enabled: Boolean)
