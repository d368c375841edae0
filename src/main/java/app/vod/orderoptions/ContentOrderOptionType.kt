package app.vod.orderoptions

/**
 * Enum for the order options types.
 */
enum class ContentOrderOptionType(val index: Int) {
    /**
     * Option to order the full season.
     */
    SEASON(0),

    /**
     * Option to order the episode only.
     */
    EPISODE(1)

}
