// Stand-in: Google Mobile Ads' PublisherAdView (the g6.e_2 frame) under the name in this package that the code uses.
package adview

typealias AdView = g6.e_2
