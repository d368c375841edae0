// Stand-in: Joda-Time's ReadableInstant.getMillis() under the short name that this package's code calls (B()).
package com.lanvonex.core.epg

import org.joda.time.ReadableInstant

fun ReadableInstant.B(): Long = millis
