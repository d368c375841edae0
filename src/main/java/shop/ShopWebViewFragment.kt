/*
 * Hosts the shop inside a WebView and acts as the ShopView for ShopWebPresenter. Once the view
 * exists, it installs a WebViewClient that routes every navigation through the presenter, enables
 * JavaScript, attaches itself and logs the screen view. The presenter is detached again when the
 * view is destroyed. Back presses are resolved by the presenter against the WebView's history,
 * while open and close events go to the host when it implements ShopListener.
 */
package shop

import ads.ui.CookieStore
import ads.ui.DialogHelper
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.config2.BasePresenter
import app.injection.ColorResources
import com.sak.player.R
import com.lanvonex.core.model.SsoProvider
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.mobile.fragments.BaseFragment
import com.lanvonex.mobile.models.DrawerItem
import app.vod.orderoptions.FragmentComponent
import javax.inject.Inject
import kotlinx.android.synthetic.main.shop_webview_fragment.webview
import toast.ToastProvider

class ShopWebViewFragment : BaseFragment(), ShopViewCallbacks {

    /**
     * Set only when the attached context implements ShopListener; otherwise open and close events
     * are dropped.
     */
    private var listener: ShopListener? = null

    @Inject
    lateinit var presenter: ShopWebPresenter

    @Inject
    lateinit var navigationHelper: DialogHelper

    @Inject
    lateinit var cookieStoreProvider: CookieStore

    @Inject
    lateinit var appConfig: ToastProvider

    override fun getTitleResId(): Int = R.string.nav_shop

    override fun getLayoutResId(): Int = R.layout.shop_webview_fragment

    override val drawerItem: DrawerItem
        get() = DrawerItem.SHOP

    override fun getScreenTrackingObject(): Tracking.TrackingObject = Tracking.Screen.Shop

    /**
     * Hands the injected presenter to BaseFragment as its BasePresenter.
     */
    override fun getPresenter(): BasePresenter {
        return presenter
    }

    /**
     * The presenter answers true while a view is attached, after either going back in the page or
     * closing the shop.
     */
    override fun onBackPressed(): Boolean {
        return presenter.handleBackPressed()
    }

    override fun loadUrl(url: String) {
        webview.loadUrl(url)
    }

    override fun showMessage(message: CharSequence) {
    }

    /**
     * Closing is only reported to the host listener; the fragment itself is not removed here.
     */
    override fun finish() {
        listener?.onShopClosed()
    }

    override fun getPzuid(): String {
        // Falls back to an empty string, which the presenter's parameter builder then skips.
        return cookieStoreProvider.getPzuid() ?: ""
    }

    override fun onShopOpened() {
        listener?.onShopOpened()
    }

    override fun onShopClosed() {
        listener?.onShopClosed()
    }

    override fun openExternalLink(action: String, uri: String) {
        // The presenter passes ACTION_VIEW with the link taken from an external-link deep link.
        startActivity(Intent(action, Uri.parse(uri)))
    }

    override fun startSsoLogin(ssoProvider: SsoProvider) {
    }

    override fun showSignup(signupUrl: String) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ShopListener) {
            listener = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here, paired with attaching in onViewCreated, clears the presenter's view
        // field together with the WebView.
        presenter.onDetach()
    }

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let { ctx ->
            webview.setBackgroundColor(ColorResources.getColor(ctx, R.color.s100))
        }
        // Returning true cancels the load in the WebView, and false lets it load the URL itself.
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return presenter.shouldOverrideUrl(url)
            }
        }
        // Setting both minimum font sizes to 1 lets the page's small text render at its own size
        // rather than being raised to a larger floor.
        webview.settings.minimumFontSize = 1
        webview.settings.minimumLogicalFontSize = 1
        webview.settings.javaScriptEnabled = true
        // Attaching loads the shop URL right away, so the client above must already be set for the
        // page's navigations to reach the presenter.
        presenter.attachView(this)
        presenter.trackScreenView()
    }

    override fun getHostActivity(): Activity {
        // requireActivity throws when the fragment is not attached to an activity.
        return requireActivity()
    }

    override fun canGoBack(): Boolean {
        return webview.canGoBack()
    }

    override fun goBack() {
        webview.goBack()
    }
}
