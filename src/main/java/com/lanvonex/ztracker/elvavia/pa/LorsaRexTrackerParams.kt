/*
 * Carries six tracker parameters. A mutable builder collects them and build() copies them into an
 * immutable data class. The companion keeps one shared builder with placeholder values, plus an
 * action that copies that builder's fields.
 */
package com.lanvonex.ztracker.elvavia.pa

data class LorsaRexTrackerParams(
    val appId: Int,
    val publicId: String,
    val version: String,
    val client: String,
    val userAgent: String,
    val uuid: String
) {
    class LorsaRexTrackerParamsBuilder(
        var appId: Int,
        var publicId: String,
        var version: String,
        var client: String,
        var userAgent: String,
        var uuid: String
    ) {

        fun build(): LorsaRexTrackerParams {
            return LorsaRexTrackerParams(appId, publicId, version, client, userAgent, uuid)
        }

        companion object {

            /**
             * Shared by initialize and install, which both mutate it before building, so values
             * set in one call carry over to the next.
             */
            val defaultParams = LorsaRexTrackerParamsBuilder(
                appId = -1,
                publicId = "",
                version = "",
                client = "",
                userAgent = "",
                uuid = ""
            )

            /**
             * This copies defaultParams' current fields, not the literals above, so applying it to
             * defaultParams itself changes nothing.
             */
            val defaultsAction: LorsaRexTrackerParamsBuilder.() -> Unit = {
                appId = defaultParams.appId
                publicId = defaultParams.publicId
                version = defaultParams.version
                client = defaultParams.client
                userAgent = defaultParams.userAgent
                uuid = defaultParams.uuid
            }
        }
    }
}
