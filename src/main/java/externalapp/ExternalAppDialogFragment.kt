/*
 * Shows a dimmed dialog for an external app, built by create from installed or not-installed data
 * stored in its arguments under one key for each kind. On attach it has its fields injected from
 * the hosting context, which must implement ApplicationComponentProvider, or the cast throws
 * ClassCastException. onViewCreated attaches itself to the presenter, passes the current
 * orientation and then the data, and wires the single button to onActionClick. The presenter
 * answers through the ExternalAppDialogView methods, which write text and images into the inflated
 * layout. onDestroyView detaches the presenter, so later callbacks find no view.
 */
package externalapp

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.config.ApplicationComponentProvider
import app.injection.ZapiImageUrlFactory
import com.facebook.drawee.view.SimpleDraweeView
import com.sak.player.R
import com.lanvonex.core.component.external.InstalledExternalAppData
import com.lanvonex.core.component.external.NotInstalledExternalAppData
import externalcontent.ExternalAppDialogData
import javax.inject.Inject

/**
 * Dialog offering to open an installed external app via deep link, or to download a missing one.
 */
public class ExternalAppDialogFragment : DialogFragment(), ExternalAppDialogView {
    public companion object Factory {
        /**
         * Fraction of dimming applied behind the dialog window in onStart.
         */
        private const val DIM_AMOUNT = 0.85f
        /**
         * Width-to-height ratio given to the promo view by showWidePromo, against 1 for the square
         * promo.
         */
        private const val WIDESCREEN_ASPECT_RATIO = 1.777777f

        public fun create(externalAppDialogData: ExternalAppDialogData): ExternalAppDialogFragment {
            val externalAppDialogFragment = ExternalAppDialogFragment()
            val bundle = Bundle()
            // Only these two subtypes put data in the bundle, each under the same key that
            // onViewCreated later reads.
            when (externalAppDialogData) {
                is InstalledExternalAppData ->
                    bundle.putParcelable(
                        "INSTALLED_EXTERNAL_APP_DATA",
                        externalAppDialogData
                    )
                is NotInstalledExternalAppData ->
                    bundle.putParcelable(
                        "NOT_INSTALLED_EXTERNAL_APP_DATA",
                        externalAppDialogData
                    )
            }
            externalAppDialogFragment.arguments = bundle
            return externalAppDialogFragment
        }
    }

    @Inject
    public lateinit var externalAppDialogPresenter: ExternalAppDialogPresenter

    @Inject
    public lateinit var imageUrlFactory: ZapiImageUrlFactory

    /**
     * Injection runs here, before onCreate and onViewCreated, so the lateinit presenter is set by
     * the time the view is wired.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as ApplicationComponentProvider).applicationComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, for it to affect that
        // dialog.
        setStyle(1, R.style.ExternalAppFallbackDialog)
    }

    /**
     * The dialog window is only available once the dialog exists, so dimming and sizing happen
     * here. The safe calls skip everything when there is no dialog.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog?.window?.setDimAmount(DIM_AMOUNT)
        applyWindowLayout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        externalAppDialogPresenter.attach(this)
        // The orientation is passed before the data, so the first render that has data already
        // uses the real orientation rather than the presenter's initial 0.
        externalAppDialogPresenter.onOrientationChanged(resources.configuration.orientation)
        val arguments = arguments
        // The installed key is checked first. Otherwise the not-installed key must be present, and
        // the !! throws NullPointerException if the arguments or that parcelable are missing.
        if (arguments != null && arguments.containsKey("INSTALLED_EXTERNAL_APP_DATA")) {
            externalAppDialogPresenter.setData(
                arguments.getParcelable("INSTALLED_EXTERNAL_APP_DATA")!!
            )
        } else {
            externalAppDialogPresenter.setData(
                arguments?.getParcelable("NOT_INSTALLED_EXTERNAL_APP_DATA")!!
            )
        }
        view.findViewById<Button>(R.id.positiveButton).setOnClickListener { externalAppDialogPresenter.onActionClick() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Tapping outside the dialog dismisses it.
        dialog?.setCanceledOnTouchOutside(true)
        return inflater.inflate(R.layout.external_app_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        externalAppDialogPresenter.detach()
    }

    /**
     * The window layout is reapplied because the width dimension is read from resources again for
     * the new configuration. The presenter then re-renders to choose the promo for the new
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyWindowLayout()
        externalAppDialogPresenter.onOrientationChanged(newConfig.orientation)
    }

    /**
     * Sets the title, a message containing the app name and the button label. showDownloadPrompt
     * changes only the message and leaves the title and button as the layout defines them.
     */
    override fun showInstalledAppMessage(appName: String) {
        view?.findViewById<TextView>(R.id.message)?.text =
            getString(R.string.external_content_installed_app_dialog, appName)
        view?.findViewById<TextView>(R.id.title)?.text =
            getString(R.string.watch_in_external_app_dialog_title)
        view?.findViewById<Button>(R.id.positiveButton)?.text = getString(R.string.go_to_app)
    }

    override fun showDownloadPrompt(appName: String) {
        view?.findViewById<TextView>(R.id.message)?.text = getString(R.string.download_specific_app_question,
                                                                     appName)
    }

    /**
     * The dialog is dismissed before launching ACTION_VIEW. If no activity handles the URI, the
     * exception is ignored and the dialog stays closed.
     */
    override fun openDeepLink(deepLink: String) {
        dismiss()
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))
        } catch (e: ActivityNotFoundException) {
        }
    }

    override fun showAppDescription(appDescription: String) {
        view?.findViewById<TextView>(R.id.message)?.text = appDescription
    }

    /**
     * The logo and the promo image are never shown together: each show method hides the other
     * view.
     */
    override fun showLogoImage(logoUrl: String?) {
        view?.findViewById<SimpleDraweeView>(R.id.promo)?.visibility = View.GONE
        view?.findViewById<SimpleDraweeView>(R.id.logo)?.apply {
            visibility = View.VISIBLE
            setImageURI(logoUrl)
        }
    }

    override fun showSquarePromo(imageUrl: String?) {
        view?.findViewById<SimpleDraweeView>(R.id.logo)?.visibility = View.GONE
        view?.findViewById<SimpleDraweeView>(R.id.promo)?.apply {
            visibility = View.VISIBLE
            aspectRatio = 1f
            setImageURI(imageUrl)
        }
    }

    override fun showWidePromo(imageUrl: String?) {
        view?.findViewById<SimpleDraweeView>(R.id.logo)?.visibility = View.GONE
        view?.findViewById<SimpleDraweeView>(R.id.promo)?.apply {
            visibility = View.VISIBLE
            aspectRatio = WIDESCREEN_ASPECT_RATIO
            setImageURI(imageUrl)
        }
    }

    // Full-width dialogs sit at the bottom of the screen, narrower ones are centered.
    private fun applyWindowLayout() {
        dialog?.window?.apply {
            val screenWidth = resources.getDimensionPixelSize(R.dimen.fallback_external_dialog_width)
            setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            if (screenWidth == WindowManager.LayoutParams.MATCH_PARENT) {
                // attributes is assigned back to the window so that the changed gravity is
                // applied.
                attributes = attributes.apply { gravity = Gravity.BOTTOM }
            } else {
                attributes = attributes.apply { gravity = Gravity.CENTER }
            }
        }
    }
}
