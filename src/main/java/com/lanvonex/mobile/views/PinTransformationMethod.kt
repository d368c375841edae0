/*
 * Masks PIN input: each digit 0 to 9 is drawn as a bullet, and other characters show as typed.
 */
package com.lanvonex.mobile.views

import android.text.method.ReplacementTransformationMethod

/** Shows each entered PIN digit as a dot. */
class PinTransformationMethod : ReplacementTransformationMethod() {
    override fun getOriginal(): CharArray = DIGITS

    /**
     * Must match DIGITS in length, one bullet per digit index.
     */
    override fun getReplacement(): CharArray = CharArray(DIGITS.size) { DOT }

    private companion object {
        val DIGITS = "0123456789".toCharArray()
        const val DOT = '\u2022'
    }
}
