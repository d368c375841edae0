// Stand-in: Joda-Time's Duration.getStandardHours() and getStandardMinutes() under the short names f() and g() that this package calls.
package com.lanvonex.core.component.recording.recordingnumber

import org.joda.time.Duration

internal fun Duration.f(): Long = standardHours

internal fun Duration.g(): Long = standardMinutes
