package details

/** The details' name for the credits' builder. */
typealias CreditsFactory = credits.CreditsFactory
