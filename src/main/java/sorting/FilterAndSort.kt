package sorting

/** The edit and sort options of a list of teasers. */
interface FilterAndSort {

    /** Receives the clicks of the options bar's action buttons. */
    interface FilterAndSortListener {
        fun onEditClicked()
        fun onCancelClicked()
        fun onRemoveClicked()
        fun onCancelSelection()
    }
}
