// Stand-in: LinearLayoutManager's members under the short names that this package's code calls.
package com.lanvonex.mobile.components.hub.carousel

import androidx.recyclerview.widget.LinearLayoutManager

fun LinearLayoutManager.a2(): Int = findFirstVisibleItemPosition()
