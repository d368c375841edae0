/*
 * Gives the hub package's teaser holder a name in this package.
 */
package hubitem

typealias TeaserViewHolder = hub.TeaserViewHolder
