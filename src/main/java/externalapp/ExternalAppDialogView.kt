/*
 * Callbacks through which the presenter shows messages, a logo or a promo image, and opens a deep
 * link.
 */
package externalapp

public interface ExternalAppDialogView {
    public fun showInstalledAppMessage(appName: String)

    public fun showDownloadPrompt(appName: String)

    public fun openDeepLink(deepLink: String)

    public fun showAppDescription(appDescription: String)

    public fun showLogoImage(logoUrl: String?)

    public fun showSquarePromo(imageUrl: String?)

    public fun showWidePromo(imageUrl: String?)
}
