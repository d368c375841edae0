/*
 * Names listener.TeaserActionListener within the viewholder package under the same name.
 */
package viewholder

typealias TeaserActionListener = listener.TeaserActionListener
