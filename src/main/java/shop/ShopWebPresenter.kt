/*
 * Drives a web-based shop page. It builds the shop URL from the saved session, adds deep-link
 * callback URLs and identifiers as query parameters, and hands the result to the view to load.
 * Navigations the page attempts come back through shouldOverrideUrl, which sorts them by deep-link
 * kind into closing, login, purchase, external, signup, SSO and tracking handling. Purchases run
 * through the purchase executor with a callback that reloads the view at the success or error URL,
 * refreshing the session first on success. selectedSku and pendingSsoSuccessUrl are set by
 * incoming links and read on the next URL build, so the order of link handling and reloading
 * matters.
 */
package shop

import ads.ui.CookieStore
import ads.ui.StringResolver
import ads.ui.UriFactory
import ads.ui.UriFactory.UriBuilder
import analytics.events.PageOpenEvent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.config2.AppSettings
import com.sak.player.R
import com.lanvonex.android.iab.lanvonex.mobile.executor.PurchaseExecutor
import com.lanvonex.android.iab.lanvonex.mobile.executor.PurchaseListener
import com.lanvonex.core.component.channel.ChannelsJobScheduler
import com.lanvonex.core.epg.EpgUpdateScheduler
import com.lanvonex.core.model.SsoProvider
import com.lanvonex.core.service.retrofit.ApiService
import com.lanvonex.core.service.retrofit.ZapiCallback
import com.lanvonex.network_util.exceptions.ZapiException
import com.lanvonex.zsessionmanager.model.ZSessionInfo
import deeplink.DeepLinkBuilder
import javax.inject.Inject
import session.SessionManager
import tracking2.TrackingDispatcher
import ztracking.ZTracker

class ShopWebPresenter @Inject constructor(
    private val stringProvider: StringResolver,
    private val variant: AppSettings,
    private val zSessionManager: SessionManager,
    private val uriProvider: UriFactory,
    private val deepLinkResolver: DeepLinkBuilder,
    private val cookieStoreProvider: CookieStore,
    private val zapiClient: ApiService,
    private val trackingHelper: TrackingDispatcher,
    private val channelsJobScheduler: ChannelsJobScheduler,
    private val epgJobScheduler: EpgUpdateScheduler,
    private val purchaseExecutor: PurchaseExecutor,
    private val zTracker: ZTracker
) : ShopPresenter {

    /**
     * Names of query parameters appended to the shop URL; ssoSuccessUrl is instead read from
     * incoming SSO and signup links.
     */
    private val ssoUrlParam = "ssoUrl"
    private val loginUrlParam = "loginUrl"
    private val successUrlParam = "successUrl"
    private val purchaseUrlParam = "purchaseUrl"
    private val showLoginUrlParam = "showLoginUrl"
    private val ssoProvidersParam = "ssoProviders"
    private val ssoSuccessUrlParam = "ssoSuccessUrl"
    /**
     * Set from an SSO link and sent back as selectedSku on every later URL build, until the next
     * SSO link overwrites it, possibly with null.
     */
    private var selectedSku: String? = null
    /**
     * Only its emptiness is used: while it is non-empty, the next URL build takes pzuid from the
     * cookie store instead of the view. showShopMessage and clearPendingSsoSuccess reset it.
     */
    private var pendingSsoSuccessUrl: String? = null
    private var view: ShopView? = null

    /**
     * Attaching immediately loads the session's shop URL, so the view must be ready to load pages
     * when passed here.
     */
    public override fun attachView(view: ShopView) {
        this.view = view
        loadInitialUrl()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creation throws when either the deep-link host string or the deep-link scheme string is
        // empty, so the screen never starts without both.
        if (stringProvider.isEmptyText(stringProvider.getString(R.string.DEEP_LINK_HOST)) ||
            stringProvider.isEmptyText(stringProvider.getString(R.string.DEEP_LINK_SCHEME))
        ) {
            throw IllegalStateException("You are using the onboarding webview presenter but the variant deep link host and scheme configurations are missing")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    }

    override fun onDetach() {
        // Clearing the reference turns later calls that go through this field into no-ops;
        // PurchaseCallback keeps its own view reference.
        view = null
    }

    fun trackScreenView() {
        zTracker.track(PageOpenEvent.OperatorShopPage)
    }

    /**
     * Returns true whenever a view is attached, after either stepping back in web history or
     * closing the shop. It returns false only when detached, so the caller can handle back itself.
     */
    fun handleBackPressed(): Boolean {
        view?.run {
            if (canGoBack()) {
                goBack()
            } else {
                finish()
            }
            // run is inline, so this returns from handleBackPressed itself.
            return true
        }
        return false
    }

    fun loadWebUrl(url: String) {
        val uriBuilder = uriProvider.newUriBuilderFrom(url)
        loadBuilderUrl(uriBuilder)
    }

    /**
     * Shows the message, then drops the pending SSO state before reloading the session shop URL.
     * As a result, the reload takes pzuid from the view.
     */
    fun showShopMessage(message: CharSequence) {
        view?.showMessage(message)
        pendingSsoSuccessUrl = null
        loadInitialUrl()
    }

    fun clearPendingSsoSuccess() {
        pendingSsoSuccessUrl = null
    }

    /**
     * Returns true when the app takes over the navigation and the web view must not load it, and
     * false to let the page load it. With no view attached it returns false. Checks run in order,
     * so a URL matching several link kinds gets only the first matching handler.
     */
    fun shouldOverrideUrl(url: String): Boolean {
        return view?.let { view ->
            val uri = uriProvider.newUriBuilderFrom(url).build()
            // This return leaves shouldOverrideUrl directly, so the trailing ?: false only applies
            // when view is null.
            return when {
                deepLinkResolver.isHighlightsLink(url) -> {
                    view.onShopClosed()
                    true
                }
                deepLinkResolver.isLoginLink(url) -> {
                    handleLoginRedirect(uri)
                    // return false to continue the flow within the browser
                    false
                }
                deepLinkResolver.isPurchaseLink(url) -> {
                    handlePurchaseLink(uri, view)
                }
                deepLinkResolver.isExternalLink(url) -> {
                    // When the url parameter is missing nothing opens, but the navigation is still
                    // consumed.
                    uri.getQueryParameter("url")?.let { link ->
                        view.openExternalLink(Intent.ACTION_VIEW, link)
                    }
                    true
                }
                deepLinkResolver.isShowLoginLink(url) -> {
                    handleSignupLink(uri)
                }
                deepLinkResolver.isSsoLink(url) -> {
                    handleSsoLink(uri, view)
                }
                deepLinkResolver.isTrackingLink(url) -> {
                    // Tracking links are always consumed and never loaded by the page.
                    handleAdjustLink(uri)
                }
                else -> false
            }
        } ?: false
    }

    /**
     * Starts from the shop URL stored in the saved session, which is null when no session is
     * saved.
     */
    private fun loadInitialUrl() {
        val urlBuilder =
            uriProvider.newUriBuilderFrom(zSessionManager.getSavedSession()?.shopUrl)
        loadBuilderUrl(urlBuilder)
    }

    /**
     * Adds the shop parameters and loads the result; with no view attached, nothing is built or
     * loaded.
     */
    private fun loadBuilderUrl(uriBuilder: UriBuilder) {
        view?.run {
            val uriString = appendQueryParameter(uriBuilder).toString()
            loadUrl(uriString)
        }
    }

    /**
     * Appends each callback deep link and identifier the shop page needs. The order of appends
     * sets the parameter order in the URL.
     */
    private fun appendQueryParameter(uriBuilder: UriBuilder): UriBuilder {
        appendParamIfPresent(
            uriBuilder, showLoginUrlParam,
            deepLinkResolver.buildUrl("showLogin")
        )
        appendParamIfPresent(
            uriBuilder, ssoProvidersParam, joinSsoProviderIds()
        )
        appendParamIfPresent(
            uriBuilder, ssoUrlParam,
            deepLinkResolver.buildUrl("sso")
        )
        appendParamIfPresent(
            uriBuilder, loginUrlParam,
            deepLinkResolver.buildUrl("login")
        )
        appendParamIfPresent(
            uriBuilder, successUrlParam,
            deepLinkResolver.buildUrl("highlightsPage")
        )
        appendParamIfPresent(
            uriBuilder, purchaseUrlParam,
            deepLinkResolver.buildUrl("purchase")
        )
        appendParamIfPresent(uriBuilder, "selectedSku", selectedSku)
        // While no SSO success URL is pending, pzuid comes from the view; once one is pending, it
        // comes from this presenter's cookie store.
        if (pendingSsoSuccessUrl.isNullOrEmpty()) {
            appendParamIfPresent(uriBuilder, "pzuid", view?.getPzuid() ?: "")
        } else {
            appendParamIfPresent(uriBuilder, "pzuid", cookieStoreProvider.getPzuid())
        }
        return uriBuilder
    }

    /**
     * A parameter is added only when both name and value are non-empty. For example, a null
     * selectedSku or an empty pzuid leaves the URL unchanged.
     */
    private fun appendParamIfPresent(uriBuilder: UriBuilder, name: String?, value: String?) {
        if (!name.isNullOrEmpty() && !value.isNullOrEmpty()) {
            uriBuilder.appendQueryParameter(name, value)
        }
    }

    /**
     * Joins the variant's SSO provider ids with commas and strips the trailing one; ids a and b
     * give "a,b". No providers give an empty string, which appendParamIfPresent then skips.
     */
    private fun joinSsoProviderIds(): String {
        val stringBuilder = StringBuilder()
        variant.getSsoProviders().forEach { ssoProvider ->
            stringBuilder.append(ssoProvider.id).append(",")
        }
        val index = stringBuilder.lastIndexOf(",")
        return if (index >= 0) {
            stringBuilder.deleteCharAt(index).toString()
        } else {
            stringBuilder.toString()
        }
    }

    private fun isNewUserUri(uri: Uri): Boolean {
        // Only the exact string "true" counts; a missing parameter or any other value is treated
        // as an existing user.
        return uri.getQueryParameter("isNewUser") == "true"
    }

    /**
     * Always consumes the navigation. The outcome arrives later through PurchaseCallback, which
     * holds this view directly.
     */
    private fun handlePurchaseLink(uri: Uri, view: ShopView): Boolean {
        purchaseExecutor.purchase(uri, view.getHostActivity(), PurchaseCallback(view, this))
        return true
    }

    /**
     * Stores the SSO success URL and selected SKU before checking the provider, so both are
     * overwritten even for an unknown provider. Only the Facebook, Google and Amazon ids start a
     * login and return true; any other value lets the web view load the link.
     */
    private fun handleSsoLink(uri: Uri, view: ShopView): Boolean {
        pendingSsoSuccessUrl = uri.getQueryParameter(ssoSuccessUrlParam)
        selectedSku = uri.getQueryParameter("selectedSku")
        return when (uri.getQueryParameter("ssoProvider")) {
            SsoProvider.FACEBOOK.id -> {
                view.startSsoLogin(SsoProvider.FACEBOOK)
                true
            }
            SsoProvider.GOOGLE.id -> {
                view.startSsoLogin(SsoProvider.GOOGLE)
                true
            }
            SsoProvider.AMAZON.id -> {
                view.startSsoLogin(SsoProvider.AMAZON)
                true
            }
            else -> false
        }
    }

    /**
     * Records the success URL and shows the signup page when signupUrl is present; the link is
     * consumed either way.
     */
    private fun handleSignupLink(uri: Uri): Boolean {
        pendingSsoSuccessUrl = uri.getQueryParameter(ssoSuccessUrlParam)
        uri.getQueryParameter("signupUrl")?.let { signupUrl -> view?.showSignup(signupUrl) }
        return true
    }

    /**
     * Dispatches a custom event when adjustEventID is present and stores the whole raw query
     * string in the cookie store.
     */
    private fun handleAdjustLink(uri: Uri): Boolean {
        uri.getQueryParameter("adjustEventID")?.let { eventId ->
            trackingHelper.dispatchCustomEvent(eventId)
        }
        uri.query?.let { queryString -> cookieStoreProvider.setTrackingParams(queryString) }
        return true
    }

    /**
     * Stores the pzuid from the redirect and reports a signup or a login depending on isNewUser.
     * Channel and EPG jobs are refreshed once the session info call calls back.
     */
    private fun handleLoginRedirect(uri: Uri) {
        cookieStoreProvider.setPzuid(uri.getQueryParameter("pzuid"))
        if (isNewUserUri(uri)) {
            trackingHelper.dispatchSignup(null, true)
        } else {
            trackingHelper.dispatchLogin(null, true)
        }
        zapiClient.getSessionInfo { refreshJobs() }
    }

    /**
     * Used after a successful purchase; on success it refreshes the channel and EPG jobs.
     */
    private fun fetchSession() {
        zapiClient.getSession(object : ZapiCallback<ZSessionInfo> {
            override fun onSuccess(result: ZSessionInfo) {
                refreshJobs()
            }

            override fun onError(error: ZapiException) {
                // nothing to do in this case
            }
        })
    }

    /**
     * Refreshes channel data and schedules an EPG update; both session callbacks funnel here.
     */
    private fun refreshJobs() {
        channelsJobScheduler.refreshChannels()
        epgJobScheduler.scheduleUpdate()
    }

    /**
     * Bridges purchase executor events back into the presenter. It uses the view captured when the
     * purchase started, not the presenter's current one. Being nested, it can reach the
     * presenter's private members.
     */
    private class PurchaseCallback(
        private val view: ShopView,
        private val presenter: ShopWebPresenter
    ) : PurchaseListener {

        override fun onPurchaseFinished() {
            // Only views that also implement ShopViewCallbacks are told the shop opened; other
            // views ignore this event.
            if (view is ShopViewCallbacks) {
                view.onShopOpened()
            }
        }

        override fun onSkuPurchased(sku: String) {
            presenter.trackingHelper.dispatchPurchase(sku)
        }

        override fun onPurchaseSuccess(successUrl: String?) {
            // The session request starts first, but the success page load does not depend on its
            // result.
            presenter.fetchSession()
            val uriBuilder =
                presenter.uriProvider.newUriBuilderFrom(successUrl)
            presenter.loadBuilderUrl(uriBuilder)
        }

        /**
         * Loads the error URL with the same added parameters, without touching the session.
         */
        override fun onPurchaseError(errorUrl: String?) {
            val uriBuilder =
                presenter.uriProvider.newUriBuilderFrom(errorUrl)
            presenter.loadBuilderUrl(uriBuilder)
        }
    }

}
