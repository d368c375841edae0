/*
 * Lets package action use listener.TeaserActionListener under its short name.
 */
package action

typealias TeaserActionListener = listener.TeaserActionListener
