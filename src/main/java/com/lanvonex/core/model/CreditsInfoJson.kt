package com.lanvonex.core.model

/** A programme's cast and crew as the JSON text the guide keeps them in. */
data class CreditsInfoJson(val json: String?)
