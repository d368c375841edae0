package marquee

/**
 * Marquee page kinds; the ordinal is the adapter's int view type.
 */
enum class MarqueeViewType {
    AVOD,
    PROGRAM_INFO,
    EDITORIAL,
    VOD_MOVIE,
    VOD_SERIES,
    VOD_EPSIODE,
    EXTERNAL_APP,
    EXTERNAL_CONTENT,
    DEFAULT
}
