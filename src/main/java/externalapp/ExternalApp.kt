package externalapp

import com.google.gson.annotations.SerializedName

/**
 * The app that an external-app teaser of the backend offers (its teasable): the app's name and
 * package, the link that opens it at the content, its logo and promo image tokens and its text.
 */
data class ExternalApp(
    @SerializedName("app_name") val appName: String?,
    @SerializedName("package_name") val packageName: String?,
    @SerializedName("deep_link") val deepLink: String?,
    @SerializedName("logo_token") val logoToken: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("square_promo_token") val squarePromoToken: String?,
    @SerializedName("wide_promo_token") val widePromoToken: String?
)
