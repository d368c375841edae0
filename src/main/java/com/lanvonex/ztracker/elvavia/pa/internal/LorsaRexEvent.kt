package com.lanvonex.ztracker.elvavia.pa.internal

import com.lanvonex.ztracker.elvavia.core.ElvaviaEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * When encoded polymorphically as ElvaviaEvent, "pa" is the type discriminator value. Each
 * property's SerialName fixes its wire key, so renaming a Kotlin property leaves the JSON
 * unchanged. id is Transient: it is never written, and a decoded event always gets the "" default.
 * Whether the null optional fields are written depends on the encoder's encodeDefaults setting.
 */
@Serializable
@SerialName("pa")
internal data class LorsaRexEvent(
    @Transient
    override val id: String = "",
    @SerialName("type") val type: String,
    @SerialName("timestamp_iso") val timestampIso: String,
    @SerialName("timezone_offset") val timezoneOffset: Int,
    @SerialName("app_id") val appId: Int,
    @SerialName("public_id") val publicId: String,
    @SerialName("version") val version: String,
    @SerialName("client") val client: String,
    @SerialName("user_agent") val userAgent: String,
    @SerialName("uuid") val uuid: String,

    @SerialName("program_id") val programId: Int? = null,
    @SerialName("channel_id") val channelId: String? = null,
    @SerialName("video_token") val videoToken: String? = null,
    @SerialName("user_interaction") val userInteraction: String? = null,
    @SerialName("page_name") val pageName: String? = null,
    @SerialName("mode") val mode: String? = null,
    @SerialName("content_category") val contentCategory: String? = null,
    @SerialName("csid") val csid: String? = null,
    @SerialName("content_index") val contentIndex: Int? = null,
    @SerialName("category_contents") val categoryContents: String? = null,
    @SerialName("message_code") val messageCode: String? = null,
    @SerialName("global_account_id") val globalAccountId: String? = null,
    @SerialName("language") val language: String? = null,
    @SerialName("login_method") val loginMethod: String? = null,
    @SerialName("login_success") val loginSuccess: Boolean? = null,
    @SerialName("login_error_code") val loginErrorCode: String? = null,
    @SerialName("pin_success") val pinSuccess: Boolean? = null,
    @SerialName("pin_error") val pinError: String? = null,
    @SerialName("hbbtv_state") val hbbtvState: String? = null,
    @SerialName("operating_type") val operatingType: String? = null,
    @SerialName("audio_option") val audioOption: String? = null,
    @SerialName("subtitle_option") val subtitleOption: String? = null,
    @SerialName("app_name") val appName: String? = null,
    @SerialName("content") val content: String? = null,
    @SerialName("confirmation_response") val confirmationResponse: Boolean? = null,
    @SerialName("interaction_type") val interactionType: String? = null,
    @SerialName("content_id_array") val contentIdArray: List<String>? = null,
    @SerialName("content_id_type_array") val contentIdTypeArray: List<String>? = null
) : ElvaviaEvent() {

    companion object {
        /**
         * Returns an empty instance of [LorsaRexEvent] with empty strings for the required text fields
         * and -1 for the required numbers.
         */
        fun getEmpty(): LorsaRexEvent = EMPTY

        /**
         * getEmpty() returns this one shared instance every time. That is only sound because every
         * property is a val; derive variants with copy() rather than expecting a fresh object.
         */
        private val EMPTY = LorsaRexEvent(
            type = "",
            timestampIso = "",
            timezoneOffset = -1,
            appId = -1,
            publicId = "",
            version = "",
            client = "",
            userAgent = "",
            uuid = ""
        )
    }
}
