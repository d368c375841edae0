/*
 * Gives the teaser package's resume action a name in this package.
 */
package hubitem

typealias ResumeAction = teaseraction.ResumeAction
