/*
 * Lets package action use app.teaser.actions.ActionsViewState under its short name.
 */
package action

typealias ActionsViewState = app.teaser.actions.ActionsViewState
