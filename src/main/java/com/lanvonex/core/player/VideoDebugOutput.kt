package com.lanvonex.core.player

/**
 * Where a video view shows the format of the video being played (debug builds).
 */
interface VideoDebugOutput
