/*
 * Holds the log tag, built from SubmenuPresenter's simple class name.
 */
package com.lanvonex.core.component.hub.submenu

object SubmenuLog {
    val tag: String = SubmenuPresenter::class.java.simpleName
}
