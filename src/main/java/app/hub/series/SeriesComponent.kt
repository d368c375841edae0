package app.hub.series

import season.SeriesSeasonFragment

/** The injection scope of one series' screen (its SeriesModule) and its season pages. */
interface SeriesComponent {
    fun inject(seriesFragment: SeriesFragment)
    fun inject(seriesSeasonFragment: SeriesSeasonFragment)
}
