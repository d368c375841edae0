package com.lanvonex.core.model.rap

/** A VAST non-linear ad: the image it shows and its tracking events. */
data class NonLinearAd(val adsImage: AdImage, val trackingEvents: List<AdTrackingEvent>)
