package com.lanvonex.core.player

/** The log tag of a player class: its simple name. */
fun Any.playerTag(): String = javaClass.simpleName
