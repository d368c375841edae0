/*
 * Gives app.hub.series.SeriesFragment the name series.SeriesFragment for code in this package.
 */
package series

typealias SeriesFragment = app.hub.series.SeriesFragment
