/*
 * Combines refresh, base-view and series-recording callbacks with watch and empty notifications;
 * DetailsActivity implements it by turning each call into an activity result.
 */
package com.lanvonex.mobile.components.detail

import base.BaseView
import com.lanvonex.core.component.hub.series.SeriesRecordingListener
import com.lanvonex.core.model.watchintent.WatchIntentParams
import app.config2.Refreshable

interface DetailsListener : Refreshable, BaseView, SeriesRecordingListener {
    fun onWatchIntended(watchIntentParams: WatchIntentParams)

    fun onDetailsEmpty()
}
