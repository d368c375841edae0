package app.jalnenix.ui

import android.content.Context
import android.widget.TextView
import androidx.mediarouter.media.MediaRouter.RouteInfo
import com.sak.player.R
import ui.recycler.ItemBinder
import ui.recycler.ItemPresenter
import ui.recycler.ItemViewHolder

/**
 * The cast dialog's rows: one per cast device (a MediaRouter route) with its name; a tap on a
 * row reports the device to the listener.
 */
class CastDeviceAdapterType private constructor(context: Context, private val selection: Selection) :
    ItemBinder<RouteInfo, CastDeviceAdapterType.DeviceViewHolder>(mm.a_2 { DeviceViewHolder(context, selection) }) {

    constructor(context: Context) : this(context, Selection())

    fun setListener(listener: DeviceSelectionListener?) {
        selection.listener = listener
    }

    class Selection {
        var listener: DeviceSelectionListener? = null
    }

    class DeviceViewHolder(context: Context, private val selection: Selection) :
        ItemViewHolder<RouteInfo>(R.layout.jalnenix_device_item, context, DevicePresenter()) {

        override fun bindData(data: RouteInfo) {
            itemView.findViewById<TextView>(R.id.jalnenix_device_name).text = data.name
            itemView.setOnClickListener { selection.listener?.onDeviceSelected(data) }
        }
    }

    class DevicePresenter : ItemPresenter<RouteInfo>()
}
