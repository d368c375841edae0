/*
 * One callback that receives a new title string.
 */
package com.lanvonex.mobile.fragments

interface TitleListener {

    fun onTitleChanged(title: String)
}
