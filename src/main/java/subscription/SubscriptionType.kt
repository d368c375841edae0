package subscription

/** How a VOD title can be had: only through a subscription package, or also ordered (rented or bought). */
enum class SubscriptionType {
    ONLY_SUBSCRIBABLE,
    ORDERABLE
}
