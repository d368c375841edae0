/*
 * Gives qa code logging.Logger under the name Logger.
 */
package qa

typealias Logger = logging.Logger
