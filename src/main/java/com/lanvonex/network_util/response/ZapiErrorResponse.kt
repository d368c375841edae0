package com.lanvonex.network_util.response

import com.google.gson.annotations.SerializedName

/**
 * The body of an error answer from the ZAPI backend: {"success": false, "code": 3}.
 */
class ZapiErrorResponse(
    @SerializedName("code")
    val errorCode: Int?
)
