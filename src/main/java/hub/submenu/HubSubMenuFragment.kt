/*
 * Hosts the hub submenu inside a parent fragment that must be a HubFragment2 implementing
 * HubSubMenuListener. It wires a sub-navigation view and a toggle switch view to injected
 * presenters. Tab selections go to SubmenuPresenter, which answers through the SubmenuView
 * callbacks; these update the views or notify the parent. Content-type changes from the toggle
 * switch go straight to the parent. The presenter is attached in onViewCreated and detached in
 * onDestroyView, and parent callbacks stop once onDetach clears the listener.
 */
package hub.submenu

import ai.HubToggleSwitchPresenter
import ai.ToggleSwitchViewSelectionListener
import android.content.Context
import android.os.Bundle
import android.view.View
import com.sak.player.R
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.hubcontent.HubContentType
import com.lanvonex.core.component.hub.subnavigation.SubNavigationBaseView
import com.lanvonex.core.component.hub.subnavigation.SubNavigationPresenter
import com.lanvonex.core.component.hub.submenu.SubmenuPresenter
import com.lanvonex.core.component.hub.submenu.SubmenuView
import com.lanvonex.core.model.HubItemSubNavigationTab
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.components.hub.HubFragment2
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_sub_menu.*
import qd.FragmentComponent
import wd.BaseFragment

class HubSubMenuFragment : BaseFragment(),
        SubNavigationBaseView<HubItemSubNavigationTab>,
        SubmenuView,
        ToggleSwitchViewSelectionListener {

    @Inject
    lateinit var hubItemSubNavigationViewPresenter: SubNavigationPresenter
    @Inject
    lateinit var hubToggleSwitchPresenter: HubToggleSwitchPresenter
    @Inject
    lateinit var hubSubMenuPresenter: SubmenuPresenter

    private var listener: HubSubMenuListener? = null

    override fun getLayoutResId() = R.layout.fragment_sub_menu

    /**
     * This does nothing; injection happens in injectDependencies.
     */
    fun injectComponent(fragmentComponent: FragmentComponent) {
        // Dependencies are injected in injectDependencies()
    }

    /**
     * Returning null means this fragment supplies no screen-tracking object.
     */
    public override fun getScreenTrackingObject(): Tracking.TrackingObject? = null

    interface HubSubMenuListener {
        fun onHubPageSelected(hubPage: HubPage)
        fun onSubMenuOpened()
        fun onSubMenuClosed()
        fun onHubContentSelected(hubContent: HubContent)
        fun onContentTypeSelected(type: HubContentType)
    }

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the parent fragment is missing or does not implement
        // HubSubMenuListener, so this fragment can only be used as a child of such a parent.
        listener = parentFragment as HubSubMenuListener
    }

    /**
     * The parent's hubComponent fills the lateinit presenters, and onViewCreated reads them, so
     * injection must have run before that.
     */
    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        (parentFragment as HubFragment2).hubComponent.inject(this)
    }

    /**
     * The views get their presenters and this fragment as their selection listener before the
     * submenu presenter is attached, so any callbacks it makes on attach find views that are
     * already wired.
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        subNavigationSubNavigationView.setSubNavigationPresenter(hubItemSubNavigationViewPresenter)
        toggleSwitchView.setPresenter(hubToggleSwitchPresenter)

        subNavigationSubNavigationView.subNavigationTabSelectionListener = this
        toggleSwitchView.toggleSwitchViewSelectionListener = this

        hubSubMenuPresenter.attachView(this)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached together with the view, so it stops calling view methods that
        // touch views that no longer exist.
        hubSubMenuPresenter.detachView()
    }

    public override fun onDetach() {
        super.onDetach()
        // Once the listener is null, the `?.` calls to the parent are silently skipped.
        listener = null
    }

    internal fun refreshSubMenu() {
        // A refresh is just the presenter's retry path.
        hubSubMenuPresenter.onRetry()
    }

    override fun onSubNavigationTabSelected(subNavigationTab: HubItemSubNavigationTab) {
        hubSubMenuPresenter.selectTab(subNavigationTab)
    }

    fun selectSubNavigation(subNavigationId: String) {
        // An external selection always passes false for the selected flag, while showTitle passes
        // whatever flag the presenter gives.
        subNavigationSubNavigationView.selectSubNavigation(subNavigationId, false)
    }

    fun resetSubMenu() {
        // A reset delegates to the presenter's onRemoveBatchRecordings.
        hubSubMenuPresenter.onRemoveBatchRecordings()
    }

    override fun showTitle(subNavigationId: String, selected: Boolean) {
        subNavigationSubNavigationView.selectSubNavigation(subNavigationId, selected)
    }

    override fun showHubContent(hubContent: HubContent) {
        listener?.onHubContentSelected(hubContent)
    }

    override fun showHubPage(hubPage: HubPage) {
        listener?.onHubPageSelected(hubPage)
    }

    /**
     * showContent and showRemovalControls are opposites: one shows the sub-navigation and tells
     * the parent the submenu opened, the other tells the parent it closed and hides the
     * sub-navigation.
     */
    override fun showContent() {
        subNavigationSubNavigationView.visibility = View.VISIBLE
        listener?.onSubMenuOpened()
    }

    override fun showLoading() {
        // While loading, the toggle switch content is hidden, and hideLoading shows it again.
        toggleSwitchView.hideContent()
    }

    override fun hideLoading() {
        toggleSwitchView.showContent()
    }

    public override fun onContentTypeChanged(type: HubContentType) {
        listener?.onContentTypeSelected(type)
    }

    override fun showRemovalControls() {
        listener?.onSubMenuClosed()
        subNavigationSubNavigationView.visibility = View.GONE
    }

    companion object {

        /**
         * Both TAG and getTag give the class's simple name, which can serve as the fragment tag.
         */
        val TAG = HubSubMenuFragment::class.java.simpleName

        fun newInstance(): HubSubMenuFragment {
            return HubSubMenuFragment()
        }

        fun getTag(): String {
            return TAG
        }
    }

}
