package com.lanvonex.core.component.hub.hubcontent

/**
 * How a [HubContent] is laid out; [viewType] is the value kept in arguments and preferences.
 */
enum class HubContentViewType(val viewType: Int) {
    GRID(0),
    LIST(1);

    companion object {
        @JvmStatic
        fun fromInt(viewType: Int): HubContentViewType = values().find { it.viewType == viewType } ?: GRID
    }
}
