/*
 * Holds the dialog data and the current orientation, and turns them into calls on an attached
 * ExternalAppDialogView. attach, onOrientationChanged and setData each call render, so the view is
 * redrawn whichever of them arrives last. render does nothing while the data is null. View calls
 * are null-safe, so state changed after detach is kept but not shown until the next attach.
 */
package externalapp

import android.content.res.Configuration
import app.injection.LogoType
import app.injection.ZapiImageUrlFactory
import com.lanvonex.core.component.external.InstalledExternalAppData
import com.lanvonex.core.component.external.NotInstalledExternalAppData
import com.lanvonex.core.model.DeviceIdentifier
import com.lanvonex.core.util.ImageType
import externalcontent.ExternalAppDialogData

public class ExternalAppDialogPresenter(
    private val zapiImageUrlFactory: ZapiImageUrlFactory,
    private val deviceIdentifier: DeviceIdentifier,
) {
    private var externalAppData: ExternalAppDialogData? = null
    /**
     * Starts at 0, which equals no portrait value, so isPhonePortrait stays false until
     * onOrientationChanged supplies a value.
     */
    private var orientation: Int = 0

    private var view: ExternalAppDialogView? = null

    public fun attach(view: ExternalAppDialogView) {
        this.view = view
        render(externalAppData)
    }

    public fun detach() {
        view = null
    }

    /**
     * Both kinds open their own deep link. Without data, a click does nothing.
     */
    public fun onActionClick() {
        when (val data = externalAppData) {
            is InstalledExternalAppData -> view?.openDeepLink(data.deepLink)
            is NotInstalledExternalAppData -> view?.openDeepLink(data.deepLink)
        }
    }

    public fun onOrientationChanged(orientation: Int) {
        this.orientation = orientation
        render(externalAppData)
    }

    public fun setData(externalAppDialogData: ExternalAppDialogData) {
        externalAppData = externalAppDialogData
        render(externalAppDialogData)
    }

    private fun isPhonePortrait(): Boolean = deviceIdentifier.type == DeviceIdentifier.Type.ANDROID_PHONE &&
            orientation == Configuration.ORIENTATION_PORTRAIT

    private fun render(externalAppData: ExternalAppDialogData?) {
        when (externalAppData) {
            is InstalledExternalAppData -> showInstalledApp(externalAppData)
            is NotInstalledExternalAppData -> showNotInstalledApp(externalAppData)
            else -> return
        }
    }

    private fun showInstalledApp(externalAppData: InstalledExternalAppData) {
        showLogoPromo(externalAppData.logoUrl)
        view?.showInstalledAppMessage(externalAppData.appName)
    }

    /**
     * A null or blank URL skips the logo entirely, leaving the logo view as the layout has it.
     */
    private fun showLogoPromo(url: String?) {
        if (!url.isNullOrBlank()) {
            view?.showLogoImage(zapiImageUrlFactory.getLogoUrl(url, LogoType.Plain(true)))
        }
    }

    // Square promo on phones in portrait, wide promo otherwise; falls back to logo and text.
    private fun showNotInstalledApp(externalAppData: NotInstalledExternalAppData) {
        val squarePromoUrl = externalAppData.squarePromoUrl
        val widePromoUrl = externalAppData.widePromoUrl
        when {
            // For example, on a phone in portrait with only a wide URL set, neither promo branch
            // matches. The else branch then shows the logo plus the description, or the download
            // prompt when the description is blank.
            squarePromoUrl.isNullOrBlank().not() && isPhonePortrait() ->
                view?.showSquarePromo(zapiImageUrlFactory.getPromoUrl(externalAppData.squarePromoUrl, ImageType.EXTERNAL_APP_PROMO_SQUARE))

            widePromoUrl.isNullOrBlank().not() && !isPhonePortrait() ->
                view?.showWidePromo(zapiImageUrlFactory.getPromoUrl(externalAppData.widePromoUrl, ImageType.EXTERNAL_APP_PROMO_WIDE))

            else -> {
                showLogoPromo(externalAppData.logoUrl)
                val description = externalAppData.description
                if (!description.isNullOrBlank()) {
                    view?.showAppDescription(description)
                } else {
                    view?.showDownloadPrompt(externalAppData.appName)
                }
            }
        }
    }
}
