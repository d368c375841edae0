/*
 * Builds a logger that sends non-null messages to the Android debug log under one fixed tag.
 */
package app.util.core

import android.util.Log

fun Logger.Companion.createLogger(): Logger = object : Logger{
            override fun log(message:String?) {
              message?.let { Log.d("ZTracker", message) }
            }
        }
