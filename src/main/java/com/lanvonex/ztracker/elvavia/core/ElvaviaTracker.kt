package com.lanvonex.ztracker.elvavia.core

import com.lanvonex.ztracker.elvavia.core.source.remote.PostResult
import com.lanvonex.ztracker.elvavia.core.source.remote.ElvaviaEventsRemoteSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import local.ZolagusLocalSource
import mapper.ZolagusEventMapper
import tracker.SyncResult
import tracker.SyncableTracker
import tracker.Tracker
import app.util.core.CappedList
import app.util.core.Logger
import util.WatchedList
import zevent.ZEvent

/**
 * A tracker that maps [ZEvent]s to [ElvaviaEvent]s, stores them locally and syncs them
 * to the remote source, either when the watched list is full or periodically.
 *
 * @param logger logs the tracker's progress
 * @param dispatcher coroutine dispatcher used to run the sync.
 */
abstract class ElvaviaTracker internal constructor(
    private val mapper: ZolagusEventMapper,
    private val remoteSource: ElvaviaEventsRemoteSource,
    private val localSource: ZolagusLocalSource,
    private val logger: Logger,
    private val watchSize: Int,
    private val loopPeriod: Long,
    dispatcher: CoroutineDispatcher
) : Tracker, SyncableTracker {
    /**
     * Calls the addAndNotify listener once watchSize events are held.
     */
    internal val watchedEvents: WatchedList<ElvaviaEvent> = CappedList(watchSize)

    private var initialized = false
    private var syncJob: Job? = null
    private val exceptionHandler = ExceptionLogger()
    /**
     * SupervisorJob keeps the loop running when one sync coroutine fails, and uncaught errors are
     * logged rather than rethrown.
     */
    private val scope = CoroutineScope(SupervisorJob() + exceptionHandler + dispatcher)

    /** @see Tracker.log */
    override fun log(zEvent: ZEvent) {
        // Throws IllegalArgumentException until start() has run.
        require(initialized) { "Tracker is not initialized!" }
        logger.log("ElvaviaTracker[log] mapping ZEvent to ElvaviaEvent")
        // don't track empty zEvent
        if (zEvent != ZEvent.empty()) {
            // store event permanently in data base. To be deleted later once events are synced
            localSource.store(zEvent)
            // watch list size reached -> sync
            watchedEvents.addAndNotify(mapper.map(zEvent)) {
                logger.log("ElvaviaTracker[log] Watched event list reached $watchSize items, listener was called to sync")
                // call the sync immediately if max events are reached
                with(watchedEvents.snapshot()) {
                    // cancel one existing sync before starting a new one
                    syncJob?.cancel()
                    syncJob = scope.launch {
                        syncAndPrintResult(this@with)
                    }
                    // Clearing loses nothing: every event added here was first stored through
                    // localSource.
                    watchedEvents.clear()
                    logger.log("ElvaviaTracker[log] Watched event list cleared")
                }
            }
            logger.log("ElvaviaTracker[log] added event to cached Watched list and database")
        } else {
            logger.log("ElvaviaTracker[log] empty event was sent")
        }
    }

    /** @see Tracker.start */
    override fun start() {
        logger.log("ElvaviaTracker[loop] period loop time: $loopPeriod ms")
        logger.log("ElvaviaTracker[loop] watch size list is: $watchSize")
        // start scheduler
        runSyncLoop()
        logger.log("ElvaviaTracker[loop] initialized tracker loop")
        // Set only after the loop is launched, so log() is rejected before the scheduler exists.
        initialized = true
    }

    /** @return a list of events to sync, takes the given events or, if there are none, the stored DB events */
    internal fun createFinalEventList(events: List<ElvaviaEvent>?): List<ElvaviaEvent> {
        val finalList = mutableListOf<ElvaviaEvent>().apply {
            events?.let {
                // give priority as-is on memory events if list is not null
                addAll(it)
            }
        }
        // Stored events are used only when the given list is null or empty. For example, null plus
        // 3 stored events gives 3, while 2 given plus 3 stored gives only the 2.
        val storedEvents = localSource.getAll()
        // if both lists are empty -> DON'T post
        if (finalList.isEmpty() && storedEvents.isNotEmpty()) {
            finalList.addAll(storedEvents)
            logger.log("ElvaviaTracker[createFinalEventListToSend] added items from database")
        }
        return finalList
    }

    /** periodically syncs the stored events, starting after one loop period */
    internal fun runSyncLoop() {
        scope.launch {
            // start to launch after watch period time has passed
            delay(loopPeriod)
            // Stops when the scope is cancelled; delay also ends on cancellation.
            while (isActive) {
                // cancel one existing sync before starting a new one
                syncJob?.cancel()
                // make sure to reset events
                watchedEvents.clear()
                syncAndPrintResult()
                delay(loopPeriod)
            }
        }
    }

    open suspend fun sync(events: List<ElvaviaEvent>?): SyncResult {
        val finalEventList = createFinalEventList(events)
        // check if list is empty, if so -> don't send post
        if (finalEventList.isEmpty()) return SyncResult.NoEvents
        val postResult = remoteSource.post(finalEventList)
        logger.log("ElvaviaTracker[sync] sent events to LanvonexProductAnalytics endpoints")
        // delete ONLY if post is success
        return when (postResult) {
            is PostResult.Success -> {
                // finally after sending events delete them from local DB
                finalEventList.forEach {
                    // Deletion runs only after a successful post, so after a failure the events
                    // stay stored for the next periodic sync.
                    localSource.delete(it.id)
                }
                SyncResult.Synced(finalEventList.size)
            }
            is PostResult.Error -> SyncResult.Failed(errorCode = postResult.errorCode)
        }
    }

    /**
     * A null default means the periodic path syncs from the database only.
     */
    private suspend fun syncAndPrintResult(events: List<ElvaviaEvent>? = null) {
        when (val result = sync(events)) {
            is SyncResult.Synced -> {
                logger.log("ElvaviaTracker[syncAndPrintResult] synced: ${result.count} cached events")
            }
            is SyncResult.NoEvents -> {
                logger.log("ElvaviaTracker[syncAndPrintResult] no events to sync")
            }
            is SyncResult.Failed -> {
                logger.log("ElvaviaTracker[syncAndPrintResult] failed to sync, errorCode: " + result.errorCode)
            }
        }
    }

    /** logs uncaught errors from the coroutines */
    private inner class ExceptionLogger :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            logger.log("ElvaviaTracker error message: ${exception.stackTraceToString()}")
        }
    }
}
