/*
 * Supplies the log tag, which is the simple class name of HubViewStateFactory.
 */
package com.lanvonex.core.component.hub

internal object HubViewStateFactoryTag {
    private val TAG = HubViewStateFactory::class.java.simpleName
    fun getTag() = TAG
}
