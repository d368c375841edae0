/*
 * Makes component's ComponentProvider reachable under this package's name, as one alias.
 */
package com.lanvonex.android.coremodule.dagger

typealias ComponentProvider = component.ComponentProvider
