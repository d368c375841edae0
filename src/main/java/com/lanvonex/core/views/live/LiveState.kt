package com.lanvonex.core.views.live

/** Where a programme stands against the clock. */
enum class LiveState {
    FUTURE,
    IN_PROGRESS,
    PASSED,
    UNKNOWN
}
