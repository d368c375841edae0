package app.vod.seasons

/** Season-page events that the series screen hears. */
object TrackingEventFactory {
    interface Listener {
        fun onBuySeasonClicked()
    }
}
