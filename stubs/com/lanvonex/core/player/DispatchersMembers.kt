// Stand-in: kotlinx.coroutines' Dispatchers.IO under the short name (b) that the player host calls.
package com.lanvonex.core.player

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun Dispatchers.b(): CoroutineDispatcher = Dispatchers.IO
