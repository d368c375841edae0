package com.lanvonex.core.pin

import app.account.api.AccountPinApi

/** The PIN manager on the account's PIN API. */
class PinManagerImpl(private val accountPinApi: AccountPinApi) : PinManager
