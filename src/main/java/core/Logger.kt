/*
 * Lets the core package use logging's Logger under the same name.
 */
package core

typealias Logger = logging.Logger
