package util

/** The tracker's list of events not yet sent, which calls its listener once it is full. */
typealias WatchedList<T> = app.util.core.FlushableBuffer<T>
