package hub.teaser.adapter

/**
 * Width of a teaser item: its layout's own width, or the full width of its parent.
 */
enum class TeaserWidth {
    DEFAULT,
    MATCH_PARENT
}
