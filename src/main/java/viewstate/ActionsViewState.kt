/*
 * Makes app.teaser.actions.ActionsViewState available from the viewstate package by this name.
 */
package viewstate

typealias ActionsViewState = app.teaser.actions.ActionsViewState
