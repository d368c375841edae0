/*
 * Names the order options package's pause ad component in this package.
 */
package injection

typealias PauseAdComponent = app.vod.orderoptions.PauseAdComponent
