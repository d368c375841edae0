/*
 * Operations a selection screen offers for counts, empty state, errors and dismissal.
 */
package app.hub.filter

interface HubSelectionView {
    fun updateSelectedCount(count: Int)
    fun showEmptyState()
    fun refreshList()
    fun showError()
    fun hideEmptyState()
    fun dismiss()
    fun clearSelection()
}
