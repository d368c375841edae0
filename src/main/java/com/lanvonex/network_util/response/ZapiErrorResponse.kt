package com.lanvonex.network_util.response

import com.google.gson.annotations.SerializedName

/**
 * The body of an error answer from the ZAPI backend: {"success": false, "code": 3}, with the
 * messages for single form fields in "errors": {"login": "..."}.
 */
class ZapiErrorResponse(
    @SerializedName("code")
    val errorCode: Int?,
    @SerializedName("errors")
    val errors: Map<String, String>? = null
)
