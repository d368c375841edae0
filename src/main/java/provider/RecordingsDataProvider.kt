package provider

/** Source of the account's recordings that screens ask to reload. */
interface RecordingsDataProvider {
    fun refresh()
}
