package fc

/**
 * Which programmes the guide shows.
 */
enum class EpgMode {
    RECORDINGS
}
