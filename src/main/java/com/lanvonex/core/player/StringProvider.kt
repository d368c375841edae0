package com.lanvonex.core.player

/**
 * A player error that the player view shows as a message.
 */
abstract class StringProvider
