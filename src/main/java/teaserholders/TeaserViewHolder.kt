/*
 * Gives hub.TeaserViewHolder the name teaserholders.TeaserViewHolder for code in this package.
 */
package teaserholders

typealias TeaserViewHolder = hub.TeaserViewHolder
