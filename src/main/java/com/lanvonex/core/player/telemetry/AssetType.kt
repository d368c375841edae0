/*
 * Lists the asset categories that watch intents are mapped onto for telemetry.
 */
package com.lanvonex.core.player.telemetry

internal enum class AssetType { AVOD, LIVE, REPLAY, RECORDING, VOD, TIMESHIFT, UNKNOWN }
