/*
 * Gson model of the ccs_info response: eligibility flag, nullable base URL and token.
 */
package messaging

import com.google.gson.annotations.SerializedName

public data class InAppMessagingBridgeInfo(
    @SerializedName("ccs_eligible")
    public val isEligible: Boolean,
    @SerializedName("ccs_base_url")
    public val baseUrl: String?,
    @SerializedName("ccs_token")
    public val token: String,
)
