package options

/** The selection of items that a hub's edit mode works on. */
interface HubOptionsAction {
    fun selectedCount(): Int
    fun isItemSelected(itemId: Long?): Boolean
}
