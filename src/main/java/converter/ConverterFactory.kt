/*
 * Passes each string given to convert straight to the callback. The constructor is private, so the
 * companion's create is the only way to build one.
 */
package converter

import app.callback.StringResultCallback

/** Hands the converted strings to its callback. */
class ConverterFactory private constructor(private val callback: StringResultCallback) {

    fun convert(value: String) = callback.onResult(value)

    companion object {
        fun create(callback: StringResultCallback): ConverterFactory = ConverterFactory(callback)
    }
}
