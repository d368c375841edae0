package com.lanvonex.core.model.programinfo

/** Someone named in a programme's or a film's credits. */
interface Person {
    val name: String
}
