/*
 * A single shared StringProvider value with no members of its own.
 */
package com.lanvonex.core.player

object NoWatchError : StringProvider()
