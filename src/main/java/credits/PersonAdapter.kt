/*
 * Shows people in a RecyclerView, one platform simple_list_item_1 row for each, holding only the
 * name. ListAdapter diffs each submitted list with DIFF, which compares names alone. So two
 * entries with the same name count as one item, and a change to any other field of a person is
 * never rebound.
 */
package credits

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lanvonex.core.model.programinfo.Person

/** The people of a title's credits, one name a row. */
class PersonAdapter : ListAdapter<Person, PersonAdapter.PersonViewHolder>(DIFF) {

    /**
     * The cast holds because the root view of simple_list_item_1 is a TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonViewHolder =
        PersonViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: PersonViewHolder, position: Int) {
        holder.nameView.text = getItem(position).name
    }

    class PersonViewHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Person>() {
            override fun areItemsTheSame(oldItem: Person, newItem: Person) = oldItem.name == newItem.name
            override fun areContentsTheSame(oldItem: Person, newItem: Person) = oldItem.name == newItem.name
        }
    }
}
