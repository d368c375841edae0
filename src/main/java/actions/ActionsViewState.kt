/*
 * Lets package actions use app.teaser.actions.ActionsViewState under its short name.
 */
package actions

typealias ActionsViewState = app.teaser.actions.ActionsViewState
