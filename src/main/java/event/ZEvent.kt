/*
 * Lets code in this package name zevent.ZEvent as ZEvent.
 */
package event

typealias ZEvent = zevent.ZEvent
