package com.lanvonex.mobile

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.lanvonex.core.epg.EpgShrinkingWorker
import com.lanvonex.core.epg.EpgUpdateWorker
import com.lanvonex.mobile.components.guide.GuideFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import zapiserver.ZapiServer
import java.util.concurrent.Executors

/**
 * The core graph from the start: the EPG workers that the app schedules through WorkManager inject
 * through the application's core component and keep the guide in the app's database.
 */
@RunWith(RobolectricTestRunner::class)
class GraphTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        server = ZapiServer.start()
        useServer(server)
        // WorkManager is one per process; this test's app gets its own (the app's configuration,
        // WorkManager's in-memory database), as WorkManager's test helper gives one.
        val app = RuntimeEnvironment.getApplication() as MobileApp
        val configuration = app.workManagerConfiguration
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true))
    }

    @After
    fun stopServer() = stopPlayerAndServer(server)

    // Channel One's seeded day (UTC) runs four programmes of six hours each.
    private val channelOne = listOf("Night Owls", "Morning Show", "Midday Matinee", "Evening Film")
    private val hour = 3_600_000L

    private fun MobileActivity.core() = (application as MobileApp).applicationComponent

    /** The work of this worker class that WorkManager holds, in the states it has reached. */
    private fun MobileActivity.workStates(worker: Class<*>) =
        WorkManager.getInstance(this).getWorkInfosByTag(worker.name).get().map { it.state }

    /** The titles that the app's database holds for Channel One at this instant (read off the main thread, as Room asks). */
    private fun MobileActivity.storedTitlesAt(millis: Long): List<String> {
        val stored = core().epgRepository
        return Executors.newSingleThreadExecutor().submit<List<String>> {
            stored.getShowsBetween(listOf("one"), millis, millis).map { it.title }
        }.get()
    }

    @Test
    fun guideUpdateWorkerLoadsTheProgrammesIntoTheDatabase() {
        val main = signIn()
        main.choose("TV guide")
        waitFor { main.workStates(EpgUpdateWorker::class.java) == listOf(WorkInfo.State.SUCCEEDED) }
        val now = System.currentTimeMillis()
        val onNow = channelOne[(now / hour % 24 / 6).toInt()]
        assertEquals(listOf(onNow), main.storedTitlesAt(now))
        // The guide pairs the channel with the stored programme on now.
        waitFor { main.shownInGuide().let { it.indexOf(onNow) == it.indexOf("Channel One") + 1 } }
    }

    @Test
    fun guideUpdateFailsOnAServerErrorAndStoresNothing() {
        server.failPowerGuide = true
        val main = signIn()
        main.choose("TV guide")
        waitFor { main.workStates(EpgUpdateWorker::class.java) == listOf(WorkInfo.State.FAILED) }
        assertEquals(emptyList<String>(), main.storedTitlesAt(System.currentTimeMillis()))
        waitFor { "Channel One" in main.shownInGuide() }
        assertEquals(false, channelOne.any { it in main.shownInGuide() })
    }

    @Test
    fun shrinkingWorkerDropsProgrammesOlderThanAWeek() {
        val main = signIn()
        main.choose("TV guide")
        waitFor { main.workStates(EpgUpdateWorker::class.java) == listOf(WorkInfo.State.SUCCEEDED) }
        // The app's scheduler loads a window of eight days ago as well.
        val now = System.currentTimeMillis()
        val old = now - 8 * 24 * hour
        (main.core() as com.lanvonex.core.dagger.application.DaggerAppComponent).epgUpdateScheduler
            .enqueueUpdate(old / 1000 - 3600, old / 1000 + 3600)
        waitFor { main.storedTitlesAt(old).size == 1 }
        WorkManager.getInstance(main).enqueue(OneTimeWorkRequest.from(EpgShrinkingWorker::class.java))
        waitFor { main.workStates(EpgShrinkingWorker::class.java) == listOf(WorkInfo.State.SUCCEEDED) }
        assertEquals(emptyList<String>(), main.storedTitlesAt(old))
        assertEquals(listOf(channelOne[(now / hour % 24 / 6).toInt()]), main.storedTitlesAt(now))
    }

    private fun MobileActivity.shownInGuide(): List<String> =
        supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<GuideFragment>().firstOrNull()?.view?.texts().orEmpty()
}
