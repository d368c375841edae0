/*
 * A Builder takes the AppComponent and builds a component that injects a series detail fragment
 * and SeasonEvents.
 */
package vod

import app.di2.AppComponent
import app.vod.series.VodSeriesDetailFragment
import season.SeasonEvents

interface SeasonComponent {

    interface Builder {
        fun setDependencies(appComponent: AppComponent): Builder

        fun build(): SeasonComponent
    }

    fun injectPresenter(fragment: VodSeriesDetailFragment)

    fun injectEvents(events: SeasonEvents)
}
