/*
 * Wraps a FragmentComponent, built through Builder, and forwards fragment injection to it.
 */
package app.vod

import app.vod.series.VodSeriesDetailFragment
import injection.FragmentComponent

/** The VOD series screen's injection: hands the fragment to the activity's fragment component. */
class VodComponent private constructor(private val dependencies: FragmentComponent) {

    /**
     * Delegates to the wrapped component's inject.
     */
    fun injectPresenter(fragment: VodSeriesDetailFragment) = dependencies.inject(fragment)

    class Builder {
        private var dependencies: FragmentComponent? = null

        fun setDependencies(dependencies: FragmentComponent) = apply { this.dependencies = dependencies }

        // Throws IllegalArgumentException with "setDependencies was not called" when no
        // dependencies were set.
        fun build() = VodComponent(requireNotNull(dependencies) { "setDependencies was not called" })
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
