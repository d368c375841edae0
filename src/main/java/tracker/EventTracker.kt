/*
 * Lets tracker-package code use the in-memory analytics store tracking.EventTracker under this
 * name.
 */
package tracker

typealias EventTracker = tracking.EventTracker
