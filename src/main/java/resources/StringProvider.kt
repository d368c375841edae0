package resources

/** The details' name for the app's string reader. */
typealias StringProvider = resource.StringProvider
