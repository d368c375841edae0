package com.lanvonex.core.dagger.application

/** The names of the trackers' on/off flags in the graph. */
const val IS_AD_TRACKING_ENABLED = "is_ad_tracking_enabled"
const val IS_PA_TRACKING_ENABLED = "is_pa_tracking_enabled"
