package jc

/**
 * The recordings chosen in a hub's edit mode. When inverted, every recording counts as chosen
 * except the stored ids.
 */
class SeasonAnalytics {
    private val ids = linkedSetOf<Long>()

    var isInverted = false
        private set

    var totalCount = 0

    fun getSelectedIds(): List<Long> = ids.toList()

    fun setSelectedIds(selectedIds: Collection<Long>) {
        ids.clear()
        ids.addAll(selectedIds)
    }

    fun toggle(recordingId: Long) {
        if (!ids.remove(recordingId)) ids.add(recordingId)
    }

    fun selectAll() {
        ids.clear()
        isInverted = true
    }

    fun deselectAll() {
        ids.clear()
        isInverted = false
    }

    /** The chosen ids. */
    fun selectedIds(): List<Long> = getSelectedIds()

    /** Chooses these ids, in place of the chosen ones. */
    fun selectAll(ids: List<Long>) {
        deselectAll()
        ids.forEach(::toggle)
    }

    fun clearSelection() = deselectAll()

    fun totalCount(): Int = totalCount

    @JvmName("updateTotalCount")
    fun setTotalCount(count: Int) {
        totalCount = count
    }

    fun reset() {
        ids.clear()
        isInverted = false
    }
}
