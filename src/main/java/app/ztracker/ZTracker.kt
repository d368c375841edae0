/*
 * Lets app.ztracker code use tracking.ZTracker under its short name.
 */
package app.ztracker

typealias ZTracker = tracking.ZTracker
