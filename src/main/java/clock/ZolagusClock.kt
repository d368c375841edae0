/*
 * Makes parser's ZolagusClock reachable under this package's name, as one alias.
 */
package clock

typealias ZolagusClock = parser.ZolagusClock
