/*
 * Gson model of a server message. Every field is nullable with a null default, so any key missing
 * from the JSON stays null.
 */
package messaging

import com.google.gson.annotations.SerializedName

class ServerMessage {
    @SerializedName(value = "body")
    val body: String? = null

    @SerializedName(value = "code")
    val code: String? = null

    @SerializedName(value = "manda")
    val mandatory: Boolean? = null

    @SerializedName(value = "name")
    val name: String? = null

    @SerializedName(value = "subscribed")
    val subscribed: Boolean? = null
}
