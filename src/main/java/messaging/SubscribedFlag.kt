/*
 * Gson model that reads only the subscribed key, which is null when the key is absent.
 */
package messaging

import com.google.gson.annotations.SerializedName

class SubscribedFlag {
    @SerializedName("subscribed")
    val subscribed: Boolean? = null
}
