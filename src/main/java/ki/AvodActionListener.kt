/*
 * Lets this package call avod.AvodVideoListener by the name AvodActionListener.
 */
package ki

typealias AvodActionListener = avod.AvodVideoListener
