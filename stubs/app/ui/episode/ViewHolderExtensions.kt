// Stand-in: RecyclerView.ViewHolder's members under the short names that this package's code calls.
package app.ui.episode

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.ViewHolder.y(): Int = adapterPosition
