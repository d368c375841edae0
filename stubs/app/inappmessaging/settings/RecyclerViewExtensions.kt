// Stand-in: RecyclerView's members under the short names that this package's code calls.
package app.inappmessaging.settings

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.h(decor: RecyclerView.ItemDecoration) = addItemDecoration(decor)
