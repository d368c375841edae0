/*
 * Gives the banners package the name AdView for g6.e_2.
 */
package banners

typealias AdView = g6.e_2
