package com.lanvonex.core.component.hub.item

/**
 * One row of a hub page; rows are matched across updates by [id].
 */
abstract class HubItemViewState {
    abstract val id: String
}
