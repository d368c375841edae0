/*
 * Declares the view callback that receives the image URL to display, possibly null.
 */
package presenters

interface ImageUriView {
    fun setImageURI(url: String?)
}
