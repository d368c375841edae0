/*
 * Static entry points, callable from Java as static methods, that take a SubmenuView; one also
 * takes batch removal mode data. As shown, each method body is empty.
 */
package com.lanvonex.core.component.hub.submenu

import com.lanvonex.core.component.hub.batchrecordingremoval.BatchRecordingRemovalModeData

object SubmenuActions {

    @JvmStatic
    fun dismissContent(view: SubmenuView) {}

    @JvmStatic
    fun hideContent(view: SubmenuView) {
    }

    @JvmStatic
    fun showBatchRemoval(
        view: SubmenuView,
        batchRecordingRemovalModeData: BatchRecordingRemovalModeData
    ) {
    }
}
