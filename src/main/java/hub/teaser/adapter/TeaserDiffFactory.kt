package hub.teaser.adapter

import androidx.recyclerview.widget.DiffUtil
import app.teaser.Teaser2

/**
 * Teasers are the same item when their stable ids match, and unchanged when they are equal.
 */
object TeaserDiffFactory {
    @JvmStatic
    fun create(): DiffUtil.ItemCallback<Teaser2> = object : DiffUtil.ItemCallback<Teaser2>() {
        override fun areItemsTheSame(oldItem: Teaser2, newItem: Teaser2): Boolean =
            oldItem.getStableId() == newItem.getStableId()

        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Teaser2, newItem: Teaser2): Boolean = oldItem == newItem
    }
}
