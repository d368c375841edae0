package com.lanvonex.core.pin

/** The account's PIN store as the app graph exposes it (AppComponent.pinRepository()); no caller reads a member yet. */
interface PinRepository
