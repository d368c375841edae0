package tracking

import com.lanvonex.ztracker.elvavia.pa.LorsaRexTrackerParams
import dependency.DependencyHolder
import lorsarex.di.LorsaRexServiceLocator

/**
 * Holds no state. Every read of paParameters goes back to the service locator.
 */
class TrackerDependencyProvider {
    /**
     * Retrieves the PA tracker parameters from the service locator on each access.
     *
     * @return Service parameters for PA tracking
     */
    val paParameters: LorsaRexTrackerParams
        get() {
            // The lookup is keyed by class. A missing entry and an entry that is not a
            // DependencyHolder both throw IllegalArgumentException naming the type.
            val holder = LorsaRexServiceLocator
                .instance
                .providers[LorsaRexTrackerParams::class] as? DependencyHolder<*>
                ?: illegalArgumentException(LorsaRexTrackerParams::class.simpleName)
            // This cast is unchecked by as?, so a holder with a value of another type throws
            // ClassCastException instead.
            return holder.value as LorsaRexTrackerParams
        }

    /**
     * Throws an [IllegalArgumentException] for a missing dependency.
     *
     * @param name Name of the missing dependency for error message
     * @return Nothing, as this function always throws
     */
    private fun illegalArgumentException(name: String?): Nothing =
        throw IllegalArgumentException("Unable to get dependency[$name]")
}
