/*
 * Gives the teaser package's play action a name in this package.
 */
package hubitem

typealias PlayAction = teaseraction.PlayAction
