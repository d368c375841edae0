/*
 * Names tracking.ZTracker as ZTracker within package zj, same type.
 */
package zj

typealias ZTracker = tracking.ZTracker
