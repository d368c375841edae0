// Stand-in: Joda-Time's DateTime under the short name that the code uses.
package org.joda.time

typealias j_2 = DateTime
