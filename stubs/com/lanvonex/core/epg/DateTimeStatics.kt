// Stand-in: Joda-Time's DateTime.now() under the short name that this package's code calls (j_2.M()).
package com.lanvonex.core.epg

import org.joda.time.DateTime

/** DateTime is a Java class with no companion to extend, so `j_2.M()` resolves to this value of the same name. */
val j_2: DateTimeStatics get() = DateTimeStatics

object DateTimeStatics {

    fun M(): DateTime = DateTime.now()
}
