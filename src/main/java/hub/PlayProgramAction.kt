/*
 * Gives the teaser package's program play action a name in this package.
 */
package hub

typealias PlayProgramAction = teaseraction.PlayProgramAction
