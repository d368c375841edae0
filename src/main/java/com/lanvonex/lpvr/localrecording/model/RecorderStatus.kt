package com.lanvonex.lpvr.localrecording.model

/**
 * A local recorder's state as the backend names it in [localrecording.model.LocalRecorderInfo]'s
 * "status"; no caller reads a particular state yet, so none is named.
 */
enum class RecorderStatus
