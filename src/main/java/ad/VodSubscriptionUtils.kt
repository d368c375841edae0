package ad

/** The VOD subscription rules under the name the season factory (Java) uses. */
class VodSubscriptionUtils : subscription.VodSubscriptionUtils()
