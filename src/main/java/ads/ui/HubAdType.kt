/*
 * Ad type whose serialized form is the fixed string "hub".
 */
package ads.ui

object HubAdType : AdType("hub")
