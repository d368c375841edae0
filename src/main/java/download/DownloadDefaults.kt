package download

/** The download settings a downloads source starts from. */
enum class DownloadDefaults {
    DEFAULT
}
