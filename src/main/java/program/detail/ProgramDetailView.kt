package program.detail

/** What the programme detail logic ([ProgramDetailFragment]) shows: confirmations, messages and undo offers. */
interface ProgramDetailView {
    /** Asks the user to confirm stopping what is playing; [onConfirmed] runs on yes. */
    fun confirmStopPlayback(onConfirmed: () -> Unit)

    fun showMessage(messageResId: Int)

    /** Shows [message] with an undo action that runs [onUndo]. */
    fun showUndo(message: String, onUndo: () -> Unit)
}
