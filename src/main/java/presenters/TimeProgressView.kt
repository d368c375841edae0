/*
 * Declares the view callback that receives formatted time-range text, possibly null.
 */
package presenters

interface TimeProgressView {
    fun setViewTimeProgress(timeProgress: String?)
}
