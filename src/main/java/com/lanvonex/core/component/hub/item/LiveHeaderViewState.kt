/*
 * A singleton live player header row with one fixed id across updates.
 */
package com.lanvonex.core.component.hub.item

object LiveHeaderViewState : HubItemViewState() {
    override val id: String
        get() = "live_player_header"
}
