package com.lanvonex.core.service.response

import com.google.gson.annotations.SerializedName

/**
 * The attributes a client-side filter can look at.
 */
enum class FilterAttribute {
    @SerializedName("category_id")
    CATEGORY_ID
}
