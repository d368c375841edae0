/*
 * Shows a full-screen, transparent cast picker: a row for a preselected device, a row for the
 * default device, and a list of castable routes. Dependencies are injected in onAttach, and
 * onCreate wires the row adapter type with this fragment as its selection listener. onCreateDialog
 * binds the views, onResume registers with the cast manager and refreshes at once, and onPause
 * unregisters. Each route callback runs refreshUi, which redraws both rows, replaces the list
 * items and may dismiss the dialog. connectRequested is set by a retry tap or a device pick and
 * decides when refreshUi dismisses.
 */
package app.jalnenix.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.lanvonex.android.coremodule.util.ViewUtils
import d1.m_2
import jalnenix.AppPrefs
import jalnenix.CastComponentProvider
import jalnenix.CastCoordinator
import jalnenix.CastManager
import jalnenix.JalnenixTracker
import jalnenix.R
import dorvivia.HowToDialogFragment
import javax.inject.Inject
import ui.recycler.ItemAdapter
import z.ColorStateListResolver

class JalnenixDialogFragment : DialogFragment(), CastManager.CastListener, DeviceSelectionListener {

    /**
     * Read lazily from a boolean resource, so it follows the resource qualifiers of the current
     * configuration; it only chooses the default row's label.
     */
    private val isTablet by ViewUtils.lazyBoolean(this, R.bool.is_tablet)

    private lateinit var preselectedDeviceView: View
    private lateinit var preselectedDeviceConnectingView: View
    private lateinit var preselectedDeviceIcon: ImageView
    private lateinit var preselectedDeviceName: TextView
    private lateinit var preselectedDeviceStatus: TextView
    private lateinit var defaultDeviceIcon: TextView
    private lateinit var defaultDeviceName: TextView
    private lateinit var devicesList: RecyclerView
    /**
     * Taken from the connecting view's background in onCreateDialog; updatePreselectedDeviceUi
     * starts it while connecting and stops it otherwise.
     */
    private var connectingAnimation: AnimationDrawable? = null
    /**
     * Nothing in this class sets it back to false, so after the first request every later
     * refreshUi dismisses once the current route is not the default.
     */
    private var connectRequested: Boolean = false

    @Inject
    lateinit var castDeviceAdapterType: CastDeviceAdapterType

    @Inject
    lateinit var adapter: ItemAdapter

    @Inject
    lateinit var jalnenixManager: CastManager

    @Inject
    lateinit var castCoordinator: CastCoordinator

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var jalnenixTracker: JalnenixTracker

    /**
     * Must run before any update method, because the lateinit views throw if they are read
     * unassigned. The preselected container's click starts a retry.
     */
    private fun bindViews(dialog: Dialog) {
        preselectedDeviceView = dialog.findViewById(R.id.jalnenix_preselected_device_container)
        preselectedDeviceConnectingView = dialog.findViewById(R.id.jalnenix_preselected_device_connecting)
        preselectedDeviceIcon = dialog.findViewById(R.id.jalnenix_preselected_device_icon)
        preselectedDeviceName = dialog.findViewById(R.id.jalnenix_preselected_device_name)
        preselectedDeviceStatus = dialog.findViewById(R.id.jalnenix_preselected_device_status)
        defaultDeviceIcon = dialog.findViewById(R.id.jalnenix_default_device_icon)
        defaultDeviceName = dialog.findViewById(R.id.jalnenix_default_device_name)
        devicesList = dialog.findViewById(R.id.jalnenix_devices_list)

        dialog.findViewById<View>(R.id.jalnenix_dismiss_button).setOnClickListener { dismissDialog() }
        dialog.findViewById<View>(R.id.jalnenix_disconnect_button).setOnClickListener { disconnectAndDismiss() }
        dialog.findViewById<View>(R.id.jalnenix_preselected_device_container).setOnClickListener { retryConnection() }
        dialog.findViewById<View>(R.id.jalnenix_how_to_button).setOnClickListener { showHowToChromecast() }
    }

    private fun isTabletLayout() = isTablet

    /**
     * A null id and an empty id both count as having no preselected device.
     */
    private fun hasPreselectedDevice() = !appPrefs.getPreselectedDeviceId().isNullOrEmpty()

    /**
     * The label depends only on the layout type. The colour is active only when bestRoute is
     * non-null and y() is true; a null route gets the muted colour.
     */
    private fun updateDefaultDeviceUi(bestRoute: m_2.i_2?) {
        if (isTabletLayout()) {
            defaultDeviceName.setText(R.string.jalnenix_default_device_name_tablet)
        } else {
            defaultDeviceName.setText(R.string.jalnenix_default_device_name)
        }
        if (bestRoute != null && bestRoute.y()) {
            val resId = R.color.jalnenix_color_active
            defaultDeviceIcon.setTextColor(ColorStateListResolver.resolveColor(requireContext(), resId))
            defaultDeviceName.setTextColor(ColorStateListResolver.resolveColor(requireContext(), resId))
        } else {
            val resId = R.color.jalnenix_color_muted
            defaultDeviceIcon.setTextColor(ColorStateListResolver.resolveColor(requireContext(), resId))
            defaultDeviceName.setTextColor(ColorStateListResolver.resolveColor(requireContext(), resId))
        }
    }

    /**
     * The row is hidden unless there is both a preselected id and a best route. Otherwise there
     * are three states: no preferred route gives error colours and "unavailable"; y() true gives a
     * muted icon and name with the route description in the connected colour; anything else gives
     * the cast-off icon in the active colour, with ready or not-ready chosen by x().
     */
    private fun updatePreselectedDeviceUi() {
        val bestRoute = jalnenixManager.getBestRoute()
        if (!hasPreselectedDevice() || bestRoute == null) {
            preselectedDeviceView.visibility = View.GONE
        } else {
            preselectedDeviceView.visibility = View.VISIBLE
            preselectedDeviceName.text = jalnenixManager.getSelectedRouteName()
            // The spinner replaces the icon only when the coordinator is connecting and the
            // preferred route is present.
            if (castCoordinator.isConnecting() && jalnenixManager.containsPreferredRoute()) {
                preselectedDeviceIcon.visibility = View.GONE
                preselectedDeviceConnectingView.visibility = View.VISIBLE
                connectingAnimation?.start()
            } else {
                preselectedDeviceIcon.visibility = View.VISIBLE
                preselectedDeviceConnectingView.visibility = View.GONE
                connectingAnimation?.stop()
            }
            // The icon is reset on every pass, so a cast-off icon set earlier does not stay once
            // the state changes.
            preselectedDeviceIcon.setImageDrawable(VectorDrawableCompat.create(requireContext().resources, R.drawable.jalnenix_ic_cast, requireContext().theme))

            if (!jalnenixManager.containsPreferredRoute()) {
                val resId = R.color.jalnenix_color_error
                preselectedDeviceIcon.setColorFilter(ColorStateListResolver.resolveColor(requireContext(), resId), PorterDuff.Mode.SRC_ATOP)
                preselectedDeviceStatus.setText(R.string.jalnenix_status_unavailable)
                preselectedDeviceStatus.setTextColor(ColorStateListResolver.resolveColor(requireContext(), resId))
                preselectedDeviceName.setTextColor(ColorStateListResolver.resolveColor(requireContext(), resId))
            } else if (bestRoute.y()) {
                val resId = R.color.jalnenix_color_muted
                preselectedDeviceIcon.setColorFilter(ColorStateListResolver.resolveColor(requireContext(), resId), PorterDuff.Mode.SRC_ATOP)
                preselectedDeviceStatus.text = jalnenixManager.getRouteDescription()
                preselectedDeviceStatus.setTextColor(ColorStateListResolver.resolveColor(requireContext(), R.color.jalnenix_color_connected))
                preselectedDeviceName.setTextColor(ColorStateListResolver.resolveColor(requireContext(), resId))
            } else {
                preselectedDeviceIcon.setImageDrawable(VectorDrawableCompat.create(requireContext().resources, R.drawable.jalnenix_ic_cast_off, requireContext().theme))
                val resId = R.color.jalnenix_color_active
                preselectedDeviceIcon.setColorFilter(ColorStateListResolver.resolveColor(requireContext(), resId), PorterDuff.Mode.SRC_ATOP)
                preselectedDeviceStatus.setText(if (bestRoute.x()) R.string.jalnenix_status_ready else R.string.jalnenix_status_not_ready)
                preselectedDeviceStatus.setTextColor(ColorStateListResolver.resolveColor(requireContext(), resId))
                preselectedDeviceName.setTextColor(ColorStateListResolver.resolveColor(requireContext(), resId))
            }
        }
    }

    /**
     * Builds the three how-to steps from string resources and shows them in a separate dialog.
     */
    private fun showHowToChromecast() {
        val steps = mutableListOf(
            resources.getString(R.string.jalnenix_howto_chromecast_step1),
            resources.getString(R.string.jalnenix_howto_chromecast_step2),
            resources.getString(R.string.jalnenix_howto_chromecast_step3)
        )
        HowToDialogFragment.newInstance(steps).show(context)
    }

    /**
     * A connect is attempted only when the preferred route is available, but the flag is set
     * either way. A later refresh can then still close the dialog when the route changes.
     */
    private fun retryConnection() {
        if (jalnenixManager.isPreferredRouteAvailable()) {
            castCoordinator.connect()
        }
        connectRequested = true
    }

    /**
     * The disconnect is issued before the dialog is dismissed.
     */
    private fun disconnectAndDismiss() {
        castCoordinator.disconnect()
        dismiss()
    }

    /**
     * getBestRoute is read again here for the default row, on top of the read inside
     * updatePreselectedDeviceUi. The list is replaced in full on each call.
     */
    private fun refreshUi() {
        updatePreselectedDeviceUi()
        val bestRoute = jalnenixManager.getBestRoute()
        updateDefaultDeviceUi(bestRoute)
        val items = jalnenixManager.getCastableRoutes()
        adapter.setItems(items)

        // For example, a device picked in the list sets the flag, and the next route update in
        // which the current route is no longer the default closes the dialog.
        if (connectRequested && !jalnenixManager.isCurrentRouteDefault()) {
            dismiss()
        }
        hideExtraButtons()
    }

    /**
     * Runs only when a preselected device exists, and does nothing once the dialog is gone. It
     * hides the retry, how-to and extra buttons.
     */
    private fun hideExtraButtons() {
        if (!hasPreselectedDevice()) return
        dialog?.let {
            it.findViewById<View>(R.id.jalnenix_retry_button).visibility = View.GONE
            it.findViewById<View>(R.id.jalnenix_how_to_button).visibility = View.GONE
            it.findViewById<View>(R.id.jalnenix_extra_button).visibility = View.GONE
        }
    }

    private fun dismissDialog() {
        dismiss()
    }

    /**
     * A plain Dialog with no title fills the window over a transparent background, so the layout
     * draws its own frame. The views are bound before the list gets its layout manager and the
     * injected adapter.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.jalnenix_dialog)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bindViews(dialog)
        devicesList.layoutManager = LinearLayoutManager(activity)
        devicesList.adapter = adapter

        // The cast throws if the connecting view's background is not an AnimationDrawable.
        connectingAnimation = preselectedDeviceConnectingView.background as AnimationDrawable

        return dialog
    }

    /**
     * Called from a list row: it stores the route, starts a connect and marks the request so
     * refreshUi can dismiss.
     */
    override fun onDeviceSelected(routeInfo: m_2.i_2) {
        jalnenixManager.saveSelectedRoute(routeInfo)
        castCoordinator.connect()
        connectRequested = true
    }

    /**
     * Both route callbacks ignore the list they are given and re-read state from the manager.
     */
    override fun onRoutesAdded(routes: List<m_2.i_2>?) {
        refreshUi()
    }

    override fun onRoutesUpdated(routes: List<m_2.i_2>?) {
        refreshUi()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting here means the @Inject fields are already set when onCreate uses
        // castDeviceAdapterType and adapter.
        CastComponentProvider.getCastComponent(context).builder().build().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rows of the route class are drawn by castDeviceAdapterType, which reports picks back to
        // onDeviceSelected. The listener is cleared in onDestroy.
        castDeviceAdapterType.setListener(this)
        adapter.registerAdapterType(m_2.i_2::class.java, castDeviceAdapterType)
    }

    override fun onDestroy() {
        super.onDestroy()
        castDeviceAdapterType.setListener(null)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, so no manager callbacks arrive while the fragment is paused.
        jalnenixManager.setActiveScanning(false)
        jalnenixManager.removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        jalnenixManager.addListener(this)
        // Refreshing right after registering brings the UI up to date without waiting for the next
        // callback. A null result is passed on as null.
        onRoutesUpdated(jalnenixManager.refreshRoutes()?.toMutableList())
    }

    /**
     * A zero dim amount leaves the screen behind the dialog undimmed.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window?.let {
                val params = it.attributes
                params.dimAmount = 0f
                it.attributes = params
            }
        }
    }

    /**
     * Returns without showing anything when the context is null or not an AppCompatActivity.
     */
    fun showJalnenixDialog(context: Context?) {
        context ?: return
        if (context !is AppCompatActivity) return
        with(context.supportFragmentManager) {
            // Dismiss an already shown instance before showing this one
            (findFragmentByTag(JALNENIX_DIALOG_TAG) as DialogFragment?)?.dismiss()
            show(this, JALNENIX_DIALOG_TAG)
        }
    }

    companion object {
        /**
         * The same tag is used both to find an instance already shown and to show this one.
         */
        private const val JALNENIX_DIALOG_TAG = "lanvonex.jalnenix.dialog.tag"

        /**
         * Creates the fragment with no arguments; all of its state comes from injection and the
         * cast manager.
         */
        fun newInstance(): JalnenixDialogFragment {
            return JalnenixDialogFragment()
        }
    }
}
