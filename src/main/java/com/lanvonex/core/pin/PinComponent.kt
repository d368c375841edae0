package com.lanvonex.core.pin

/** The PIN subgraph of the core AppComponent; nothing in the app calls a member of it yet. */
interface PinComponent
