package com.lanvonex.mobile

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import zapiserver.ZapiServer

@RunWith(RobolectricTestRunner::class)
class GraphTest {
    private lateinit var server: ZapiServer

    @Before
    fun startServer() {
        ShadowLog.stream = System.out
        server = ZapiServer.start()
        useServer(server)
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun debug() {
        val a = RuntimeEnvironment.getApplication()
        println("PROC: ${android.app.Application.getProcessName()} / ${a.applicationInfo.processName} / ${(a.getSystemService(android.app.ActivityManager::class.java)).runningAppProcesses?.map { it.processName + ":" + it.pid }} / ${android.os.Process.myPid()}")
        val main = signIn()
        main.choose("TV guide")
        val wm = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        repeat(20) {
            waitForMs(500)
            val infos = wm.getWorkInfos(WorkQuery.Builder.fromStates(WorkInfo.State.values().toList()).build()).get()
            println("WORK: $infos")
        }
    }

    private fun waitForMs(ms: Long) {
        val end = System.currentTimeMillis() + ms
        try { waitFor { System.currentTimeMillis() > end } } catch (e: IllegalStateException) {}
    }
}
