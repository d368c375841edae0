/*
 * Abstract base whose subclasses supply an optional label for tracking.
 */
package tracking2

abstract class TrackingCategory {

    abstract fun getLabel(): String?
}
