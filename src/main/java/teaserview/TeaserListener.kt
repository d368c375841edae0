/*
 * Gives listener.TeaserListener the name teaserview.TeaserListener for this package.
 */
package teaserview

typealias TeaserListener = listener.TeaserListener
