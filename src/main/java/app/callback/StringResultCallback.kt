/*
 * Declares a single-method callback that receives a String result.
 */
package app.callback

interface StringResultCallback {

    fun onResult(result: String)
}
