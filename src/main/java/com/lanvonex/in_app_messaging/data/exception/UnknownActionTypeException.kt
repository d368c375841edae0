/*
 * A plain Exception built from a message string alone, with no cause.
 */
package com.lanvonex.in_app_messaging.data.exception

class UnknownActionTypeException(message: String) : Exception(message)
