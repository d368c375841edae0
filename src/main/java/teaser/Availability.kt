/*
 * Gives app.teaser.Availability2 the name teaser.Availability for this package.
 */
package teaser

typealias Availability = app.teaser.Availability2
