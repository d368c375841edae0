/*
 * Gives app.teaser.Teaser2 the name teaser.Teaser for code in this package.
 */
package teaser

typealias Teaser = app.teaser.Teaser2
