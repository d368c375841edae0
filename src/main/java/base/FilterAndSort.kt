package base

/**
 * A view that offers filtering and sorting of its content.
 */
interface FilterAndSort {

    interface FilterAndSortListener {
        fun onEditClicked()
        fun onCancelClicked()
        fun onRemoveClicked()
        fun onCancelSelection()
    }
}
