/*
 * Shows a dialog that lists in-app messaging topics, each with a subscription toggle, driven by an
 * injected TopicsPresenter. The presenter is injected in onAttach and attached in onViewCreated.
 * It then pushes topic models through showTopics into the adapter, and shows or hides progress
 * through showLoading and hideLoading. When the user flips a row, the adapter calls
 * setTopicSubscribed on this fragment, which passes the change back to the presenter, so the
 * presenter both feeds the list and receives its edits.
 */
package app.inappmessaging.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvonex.android.coremodule.util.ViewUtils
import com.lanvonex.in_app_messaging.manager.InAppMessagingManager
import com.lanvonex.in_app_messaging.ui.settings.mobile.presenter.TopicsPresenter
import com.lanvonex.in_app_messaging.ui.settings.mobile.presenter.TopicsView
import inappresources.DrawableRes
import inappresources.IdRes
import inappresources.IntegerRes
import inappresources.LayoutRes
import inappresources.StringRes
import javax.inject.Inject
import app.inappmessaging.adapter.MessagesSettingsAdapter
import app.inappmessaging.model.InAppMessagesSettingsModel

class TopicSettingsFragment : DialogFragment(), TopicsView, TopicToggleListener {

    companion object {
        @JvmStatic
        fun newInstance(): TopicSettingsFragment = TopicSettingsFragment()
    }

    @Inject
    lateinit var presenter: TopicsPresenter

    private val recyclerView: RecyclerView by ViewUtils.findLazyView(this, IdRes.recyclerView)
    private val toolbar: Toolbar by ViewUtils.findLazyView(this, IdRes.toolbar)
    private val progressBar: ProgressBar by ViewUtils.findLazyView(this, IdRes.progressBar)
    /**
     * Created once with the fragment, so it outlives each view; onViewCreated wires it to the list
     * and gives it this fragment as toggle listener, and onDestroyView detaches it again.
     */
    private val adapter = MessagesSettingsAdapter()

    override fun getTheme(): Int = IntegerRes.dialogTheme

    override fun showTopics(uiModels: List<InAppMessagesSettingsModel>) {
        adapter.submitList(uiModels)
    }

    override fun setTopicSubscribed(topicId: String, subscribed: Boolean) {
        presenter.updateSubscription(topicId, subscribed)
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection is skipped when the component call yields null, yet onViewCreated reads
        // presenter, so the component must exist by the time the view is created.
        InAppMessagingManager.instance.inAppMessageComponent()?.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(LayoutRes.fragmentTopicSettings, container, false)

    override fun onDestroyView() {
        // Clearing the adapter before the view goes away makes RecyclerView unregister from the
        // adapter, which stays alive as a field of this fragment.
        recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initToolbar()
        presenter.attachView(this)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.h(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        adapter.setListener(this)
        recyclerView.adapter = adapter
    }

    private fun initToolbar() {
        toolbar.setTitle(StringRes.toolbarTitle)
        toolbar.setNavigationOnClickListener { I7() }
        toolbar.setNavigationIcon(DrawableRes.navigationIcon)
    }
}
