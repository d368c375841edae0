/*
 * Names the view holder package's base hub holder in this package.
 */
package ic

typealias BaseHubViewHolder = viewholder.BaseHubViewHolder
