package callbacks

/** The watch button of a programme's details, as the recording logic clears it. */
interface Playable {
    fun clearWatchButton()
}
