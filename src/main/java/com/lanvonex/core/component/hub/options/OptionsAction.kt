package com.lanvonex.core.component.hub.options

/** What the select toggle of the selection mode does next. */
enum class OptionsAction {
    SELECT_ALL,
    UNSELECT_ALL
}
