/*
 * Base class for every marquee holder: it inflates a layout into the parent without attaching it,
 * holds the click listener the adapter assigns, requires an unbind hook, and exposes the tracking
 * object for the holder's current position.
 */
package com.lanvonex.mobile.components.hub.marquee.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.hub.listener.TrackingObjectProvider
import com.lanvonex.core.tracking.Tracking
import actions.TeaserActionListener

abstract class MarqueeViewHolder(itemView: View, private val collectionTrackingProvider: TrackingObjectProvider) :
    RecyclerView.ViewHolder(itemView) {

    var clickListener: TeaserActionListener? = null

    constructor(
        parent: ViewGroup,
        @LayoutRes layoutRes: Int,
        collectionTrackingProvider: TrackingObjectProvider
    ) : this(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false), collectionTrackingProvider)

    abstract fun unbind()

    val trackingObject: Tracking.TrackingObject?
        get() = collectionTrackingProvider.getTrackingObject(adapterPosition)
}
