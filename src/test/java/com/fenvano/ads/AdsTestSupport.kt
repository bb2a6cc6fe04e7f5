package com.fenvano.ads

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.fenvano.ads.base.AdCallback
import androidx.work.impl.WorkManagerImpl
import com.google.android.gms.ads.AdError
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

/** Runs the main looper, its clock going forward, until [done] holds: the stand-ins' loads post to it. */
fun awaitMain(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}

/** NetworkUtils' probe points at this machine: a listening socket when online, a closed port when not. */
object Probe {
    private var server: ServerSocket? = null

    fun online() = point(ServerSocket(0, 50, InetAddress.getLoopbackAddress()).also { server = it }.localPort)

    fun offline() = point(ServerSocket(0).use { it.localPort })

    fun reset() {
        server?.close()
        server = null
        System.setProperty("network.probe.port", "53")
    }

    private fun point(port: Int) {
        System.setProperty("network.probe.host", "127.0.0.1")
        System.setProperty("network.probe.port", port.toString())
    }
}

/** What the host does when the whole app comes to the foreground or leaves it. */
fun process(event: Lifecycle.Event) = (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(event)

class Events : AdCallback() {
    val list = mutableListOf<String>()
    override fun adShown(adUnitId: String) { list += "shown" }
    override fun adClosed(adUnitId: String) { list += "closed:$adUnitId" }
    override fun adFailed(adUnitId: String, error: AdError) { list += "failed" }
    override fun adFailToShow(adUnitId: String, error: AdError) { list += "failToShow" }
    override fun nextAction() { list += "next" }
    fun closed() = list.any { it.startsWith("closed") }
}

/** A plain activity for the ads to show in; after each test it is destroyed, and the probe and WorkManager reset. */
class AdHost : ExternalResource() {
    private var controller: ActivityController<ComponentActivity>? = null

    fun activity(): ComponentActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { controller = it }.get()

    override fun after() {
        controller?.pause()?.stop()?.destroy()
        Probe.reset()
        WorkManagerImpl.setDelegate(null)
    }
}
