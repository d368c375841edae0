/*
 * Makes the trackers' JSON parser reachable by this name in parsing.
 */
package parsing

typealias ZolagusClock = parser.ZolagusClock
