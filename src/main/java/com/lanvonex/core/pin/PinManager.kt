package com.lanvonex.core.pin

/** The account's youth-protection PIN. */
interface PinManager
