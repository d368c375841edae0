/*
 * Declares view callbacks for setting a progress value and toggling its visibility.
 */
package presenters

interface ProgressView {
    fun setViewProgress(ratio: Int)
    fun showProgress()
    fun hideProgress()
}
