/*
 * Tests that each splash ad manager, started the way a splash screen starts it, reports "shown"
 * and then "close" to its handler. A second test checks that the app being stopped while the ad is
 * showing closes the splash and keeps the loaded ad. Each test calls Probe.online() and sends
 * ON_START through process before it starts a manager. awaitMain then waits until the handler's
 * list or the manager's state reaches the expected point, and the assertions follow.
 */
package com.fenvano.ads

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The splash managers that read the current screen from the app's Application. */
@RunWith(RobolectricTestRunner::class)
class SplashManagersTest {
    /**
     * JUnit rule; every test takes its activity from it through host().
     */
    @get:Rule val adHost = AdHost()

    private fun host(): ComponentActivity = adHost.activity()

    /**
     * Records callbacks in arrival order, so a test can assert the exact sequence, for example
     * shown followed by close.
     */
    private class Handler : AdHandler {
        val list = mutableListOf<String>()
        override fun adClose() { list += "close" }
        override fun adShown() { list += "shown" }
    }

    /** A splash screen on [act] waiting for its ad, as the splash screen starts each manager. */
    private fun splashInters(act: ComponentActivity, handler: Handler) {
        // The order matters: the manager is enabled for the activity class, then ads are prepared,
        // and the timeout detection with the handler starts last.
        SplashAdsManager.enableAdsFor(ComponentActivity::class.java)
        SplashAdsManager.prepareAds("splash-inters", act, { true })
        SplashAdsManager.startDetectTimeout(act, act.lifecycle, handler) { true }
    }

    private fun splashAppOpen(act: ComponentActivity, handler: Handler) {
        // The app-open manager gets its ad id through init before the same enable, fetch and
        // timeout steps.
        SplashOpenAppManager.init("splash-open")
        SplashOpenAppManager.enableAdsFor(ComponentActivity::class.java)
        SplashOpenAppManager.fetchAds(act) { true }
        SplashOpenAppManager.startDetectTimeout(act, act.lifecycle, handler) { true }
    }

    @Test
    fun splashAdsManagerAndSplashOpenAppManagerShowOverTheirScreen() {
        Probe.online()
        val act = host()
        // ON_START is sent before either manager starts.
        process(Lifecycle.Event.ON_START)
        val inters = Handler()
        splashInters(act, inters)
        awaitMain { "close" in inters.list }
        assertEquals(listOf("shown", "close"), inters.list)

        val open = Handler()
        splashAppOpen(act, open)
        awaitMain { "close" in open.list }
        assertEquals(listOf("shown", "close"), open.list)
        // After a normal close, the app-open manager's state has gone back to Init.
        assertEquals(IntersAdsState.Init, SplashOpenAppManager.state)
    }

    @Test
    fun theAppLeavingDuringTheLoadingDelayClosesTheSplashAndKeepsTheAd() {
        Probe.online()
        process(Lifecycle.Event.ON_START)
        val inters = Handler()
        splashInters(host(), inters)
        // Waiting for Showing places the stop event inside the showing phase.
        awaitMain { SplashAdsManager.state == IntersAdsState.Showing }
        process(Lifecycle.Event.ON_STOP)
        awaitMain { "close" in inters.list }
        // The loaded ad is kept: the state is Ready rather than Init, and the splash dialog is no
        // longer showing.
        assertEquals(IntersAdsState.Ready, SplashAdsManager.state)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // A fresh activity, started again, for the app-open manager.
        val next = host()
        process(Lifecycle.Event.ON_START)
        val open = Handler()
        splashAppOpen(next, open)
        awaitMain { SplashOpenAppManager.state == IntersAdsState.Showing }
        process(Lifecycle.Event.ON_STOP)
        awaitMain { "close" in open.list }
        assertEquals(IntersAdsState.Ready, SplashOpenAppManager.state)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
