package program.detail

/** Handles a click on the programme sheet's header. */
interface MediaBottomSheetContract {
    fun onHeaderClicked()
}
