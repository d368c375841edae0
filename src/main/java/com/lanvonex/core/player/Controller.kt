package com.lanvonex.core.player

import okhttp3.OkHttpClient

/** What ControllerFactory makes around the client it is given; no built code reads it yet. */
class Controller(@Suppress("UNUSED_PARAMETER") client: OkHttpClient)
