/*
 * Shows one in-app message topic as a title, a description and a subscription switch, and reports
 * switch flips to a TopicToggleListener that the adapter supplies before each bind.
 */
package app.inappmessaging.adapter

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvonex.android.coremodule.util.ViewUtils
import pb.IdRes
import app.inappmessaging.settings.TopicToggleListener
import app.inappmessaging.model.InAppMessagesSettingsModel

class MessageSettingsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val titleView: TextView by ViewUtils.bindView(this, IdRes.messages_settings_title)
    private val descriptionView: TextView by ViewUtils.bindView(this, IdRes.messages_settings_description)
    private val toggleSwitch: Switch by ViewUtils.bindView(this, IdRes.messages_settings_switch)

    private var listener: TopicToggleListener? = null

    fun bind(messagesSettingsUiModel: InAppMessagesSettingsModel) {
        titleView.text = messagesSettingsUiModel.getMessageName()
        descriptionView.text = messagesSettingsUiModel.getDescription()
        // A reused holder's switch still has the topic that it showed before.
        toggleSwitch.setOnCheckedChangeListener(null)
        // The switch is set while no change listener is attached, so showing the model's state is
        // not reported as a user toggle.
        toggleSwitch.isChecked = messagesSettingsUiModel.isSubscribed()
        // Always-on topics are still shown with their state, but the user cannot flip the switch.
        toggleSwitch.isEnabled = !messagesSettingsUiModel.isAlwaysOn()
        // The listener field is read when the switch flips, not when bind runs, so a later
        // setListener still takes effect; the message id comes from the model captured at this
        // bind.
        toggleSwitch.setOnCheckedChangeListener { _, isChecked -> listener?.setTopicSubscribed(messagesSettingsUiModel.getMessageId(), isChecked) }
    }

    fun setListener(listener: TopicToggleListener?) {
        this.listener = listener
    }
}
