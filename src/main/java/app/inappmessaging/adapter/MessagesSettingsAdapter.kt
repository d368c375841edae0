/*
 * Feeds a list of message-topic settings into MessageSettingsViewHolder rows and passes a single
 * TopicToggleListener down to every holder it binds.
 */
package app.inappmessaging.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import pa.inflate
import pb.LayoutRes
import app.inappmessaging.settings.TopicToggleListener
import app.inappmessaging.model.InAppMessagesSettingsModel

class MessagesSettingsAdapter : ListAdapter<InAppMessagesSettingsModel, MessageSettingsViewHolder>(diffCallback) {

    private var listener: TopicToggleListener? = null

    companion object {
        /**
         * Rows match by message id, so a topic whose subscribed state changes is updated in place;
         * a change in the equals result redraws it.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<InAppMessagesSettingsModel>() {
            override fun areContentsTheSame(oldItem: InAppMessagesSettingsModel,
                                            newItem: InAppMessagesSettingsModel): Boolean = oldItem == newItem

            override fun areItemsTheSame(oldItem: InAppMessagesSettingsModel,
                                         newItem: InAppMessagesSettingsModel): Boolean = oldItem.getMessageId() == newItem.getMessageId()
        }
    }

    override fun onBindViewHolder(holder: MessageSettingsViewHolder, position: Int) {
        // The current listener is handed over before each bind, so after setListener on the
        // adapter, holders that are already shown keep the old listener until they are bound
        // again.
        holder.setListener(listener)
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageSettingsViewHolder = MessageSettingsViewHolder(parent.inflate(LayoutRes.item_messages_settings))

    fun setListener(listener: TopicToggleListener?) {
        this.listener = listener
    }
}
