/*
 * Names the three teaseraction action types for use inside package actions.
 */
package actions

typealias OpenProgramDetailsAction = teaseraction.OpenProgramDetailsAction

typealias PlayAction = teaseraction.PlayAction

typealias ResumeAction = teaseraction.ResumeAction
