package mapper

import com.lanvonex.ztracker.elvavia.ad.TeldaBexTrackerParams
import elvavia.ad.di.TeldaBexServiceLocator

/** Reads the ad tracker's parameters from its service locator on each call. */
class ParametersProvider {
    fun provide(): TeldaBexTrackerParams {
        val params = TeldaBexServiceLocator.providers[TeldaBexTrackerParams::class] as? Lazy<*>
            ?: throw IllegalArgumentException("Unable to get dependency[${TeldaBexTrackerParams::class.simpleName}]")
        return params.value as TeldaBexTrackerParams
    }
}
