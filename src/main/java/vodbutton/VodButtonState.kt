package vodbutton

/**
 * The action button of a VOD title's details that has the focus: what MovieUiStateProvider
 * decides from the title's state, or the one the user last chose.
 */
enum class VodButtonState {
    BOOKMARK,
    PLAY,
    BUY,
    RENT,
    TRAILER
}
