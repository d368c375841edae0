package com.lanvonex.core.component.hub.options

/** Which of the edit and sort buttons the options bar shows; NONE hides the bar. */
enum class OptionsViewState {
    NONE,
    EDIT,
    SORT,
    EDIT_AND_SORT
}
