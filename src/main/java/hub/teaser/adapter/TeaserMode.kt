/*
 * Names the teaser width enum by its mode name in this package.
 */
package hub.teaser.adapter

typealias TeaserMode = TeaserWidth
