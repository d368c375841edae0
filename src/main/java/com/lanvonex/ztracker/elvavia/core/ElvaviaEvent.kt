package com.lanvonex.ztracker.elvavia.core

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Abstract class that holds the data contained on each event class.
 *
 * @property id the event's id, naming its stored row.
 * In order to reduce the pay load for external sinks the annotation is used to skip encoding it.
 */
@Serializable
abstract class ElvaviaEvent {

    @Transient
    open val id = ""
}
