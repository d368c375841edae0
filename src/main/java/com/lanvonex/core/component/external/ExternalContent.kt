package com.lanvonex.core.component.external

/** Content offered outside the app (a web page or another app's link), tied to a programme. */
data class ExternalContent(val url: String)
