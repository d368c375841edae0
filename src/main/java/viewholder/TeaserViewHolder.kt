/*
 * Makes hub.TeaserViewHolder available from the viewholder package under the same name.
 */
package viewholder

typealias TeaserViewHolder = hub.TeaserViewHolder
