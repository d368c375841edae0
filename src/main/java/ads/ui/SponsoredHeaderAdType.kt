/*
 * Ad type whose serialized form is the fixed string "sponsored_header".
 */
package ads.ui

object SponsoredHeaderAdType : AdType("sponsored_header")
