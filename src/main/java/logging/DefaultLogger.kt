package logging

/**
 * The logger that IabModule hands to the billing library: the app's debug log.
 */
class DefaultLogger : Logger()
