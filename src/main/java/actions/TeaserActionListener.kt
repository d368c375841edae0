/*
 * Lets package actions use listener.TeaserActionListener under its short name.
 */
package actions

typealias TeaserActionListener = listener.TeaserActionListener
