// Stand-in: lets `z.b_2` (ContextCompat) resolve inside `with(view)` in this package, where `z` is the view's getZ() Float.
package com.lanvonex.mobile.components.hub.marquee.adapter

val Float.b_2: z.b_2 get() = z.b_2
