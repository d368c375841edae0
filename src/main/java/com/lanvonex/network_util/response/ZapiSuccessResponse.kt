package com.lanvonex.network_util.response

import com.google.gson.annotations.SerializedName

/**
 * The body of a ZAPI answer that carries no data: {"success": true}.
 */
class ZapiSuccessResponse(
    @SerializedName("success")
    val success: Boolean
)
