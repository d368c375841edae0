/*
 * Exposes the schema and a constructor for TeldaBexDatabase as extensions on its KClass.
 */
package com.lanvonex.ztracker.elvavia.ad.db.adzolagustracker

import app.teldabex.TeldaBexDatabase
import na.c_2
import kotlin.reflect.KClass

public val KClass<TeldaBexDatabase>.schema: c_2.b_2
  get() = TeldaBexDatabaseImpl.Schema


public fun KClass<TeldaBexDatabase>.newInstance(driver: c_2):
    TeldaBexDatabase = TeldaBexDatabaseImpl(driver)
