/*
 * An Exception subclass that carries only a message and no cause.
 */
package com.lanvonex.in_app_messaging.data.exception

class EmptyResponseException(message: String) : Exception(message)
