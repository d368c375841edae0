/*
 * Makes hub's TeaserViewHolder reachable under this package's name, as one alias.
 */
package collection

typealias TeaserViewHolder = hub.TeaserViewHolder
