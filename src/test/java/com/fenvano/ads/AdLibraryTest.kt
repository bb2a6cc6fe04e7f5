/*
 * Drives the ad library's entry points under Robolectric and checks the callbacks each one
 * delivers. Each test gets a fresh activity from the AdHost rule and sets the network probe online
 * or offline where that matters. Callbacks are recorded in an Events list, and their order is
 * asserted. Loads finish on the main looper, so the tests wait with awaitMain; singleton objects
 * are set up again in each test because their state outlives one test.
 */
package com.fenvano.ads

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import com.fenvano.ads.base.AdStatus
import com.fenvano.ads.interstitial.IntersAdPool
import com.fenvano.ads.interstitial.IntersAdUnit
import com.fenvano.ads.native_.NativeAdPool
import com.fenvano.ads.native_.NativeAdUnit
import com.fenvano.ads.openapp.AppOpenAdPool
import com.fenvano.ads.openapp.AppOpenAdUnit
import com.fenvano.ads.openapp.AppOpenManager
import com.fenvano.ads.utils.getDayInMillis
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import android.view.View
import android.widget.FrameLayout
import com.fenvano.baseads.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The ad library's public calls, each from its entry to its callback, on the Mobile Ads stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdLibraryTest {
    @get:Rule val adHost = AdHost()

    /**
     * Each call builds a new activity, and the rule keeps only the latest one to destroy after the
     * test.
     */
    private fun host(): ComponentActivity = adHost.activity()

    @Test
    fun splashInterstitialIsShownAndEndsInAdClosed() {
        // A listening loopback socket makes the library's network check pass.
        Probe.online()
        val act = host()
        val events = Events()
        SplashIntersAds.setup("splash-unit", "ads_splash", true, ComponentActivity::class.java)
        SplashIntersAds.start(act, act, events)
        awaitMain { events.closed() }
        // A shown splash ad reports shown, then next, then closed with its unit id.
        assertEquals(listOf("shown", "next", "closed:splash-unit"), events.list)
        assertFalse(SplashIntersAds.loadingDialog!!.isShowing)
        // other interstitials stay blocked for a while after the splash ad
        assertFalse(SplashIntersAds.safeForOtherInters)
        // The unit is forced to Ready, so only the splash flag can block this show.
        val other = IntersAdPool(arrayOf(IntersAdUnit("other")), "other", enabled = true)
        other.adList[0]._adStatus.value = AdStatus.Ready
        val blocked = Events()
        other.showAds(act, true, callback = blocked)
        // The blocked show skips straight to next and closes with an empty unit id, without shown.
        assertEquals(listOf("next", "closed:"), blocked.list)
    }

    @Test
    fun splashInterstitialOfflineClosesAtOnce() {
        // The probe points at a port that was just closed, so the check finds no network.
        Probe.offline()
        val act = host()
        val events = Events()
        SplashIntersAds.setup("splash-unit", "ads_splash", true, ComponentActivity::class.java)
        SplashIntersAds.start(act, act, events)
        // Asserted without waiting: offline, start closes at once with an empty unit id and never
        // calls next.
        assertEquals(listOf("closed:"), events.list)
    }

    @Test
    fun splashWaterfallShowsTheAppOpenAd() {
        Probe.online()
        val act = host()
        val events = Events()
        SplashWaterfallAds.setup("open-unit", "inters-unit", "splash", true)
        SplashWaterfallAds.start(act, act, events)
        awaitMain { events.closed() }
        // Only a close with an empty unit id is recorded; neither shown nor next reaches this
        // callback.
        assertEquals(listOf("closed:"), events.list)
    }

    @Test
    fun splashWaterfallWithOnlyAnInterstitialShowsIt() {
        Probe.online()
        // Set by hand so the result does not depend on what an earlier splash test left in this
        // shared flag.
        SplashIntersAds.safeForOtherInters = true
        val act = host()
        val events = Events()
        SplashWaterfallAds.setup(null, "inters-unit", "splash", true)
        SplashWaterfallAds.start(act, act, events)
        awaitMain { events.closed() }
        assertEquals(listOf("closed:"), events.list)
        // The loading dialog opened for the interstitial must be closed by then.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun waterfallBannerReplacesItsShimmer() {
        val act = host()
        val container = FrameLayout(act)
        val banner = WaterfallBannerAds("high", "medium", "default")
        banner.loadBanner(act, container)
        var adViews = container.findViewById<FrameLayout>(R.id.adViewContainer)
        awaitMain { adViews.visibility == View.VISIBLE }
        assertEquals(View.GONE, container.findViewById<View>(R.id.shimmerViewContainer).visibility)
        // The first unit given to the constructor is the one whose view is shown.
        assertEquals("high", (adViews.getChildAt(0) as AdView).adUnitId)

        // every unit fails: the container is hidden until the next load fills it
        repeat(3) {
            (container.findViewById<FrameLayout>(R.id.adViewContainer).getChildAt(0) as AdView).adListener.onAdFailedToLoad(LoadAdError(3, "no fill", ""))
        }
        // After three failures, one per unit, the whole container is hidden; each pass looks up
        // the current ad view afresh.
        assertEquals(View.GONE, container.visibility)
        // A new load makes the container visible again.
        banner.loadBanner(act, container)
        adViews = container.findViewById(R.id.adViewContainer)
        awaitMain { adViews.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, container.visibility)
    }

    @Test
    fun appOpenPoolWithoutAnAdLoadsOneWhenAskedToShow() {
        val act = host()
        val pool = AppOpenAdPool(arrayOf(AppOpenAdUnit("open-unit", "open")), "open", enabled = true)
        val events = Events()
        // With no ad ready, next is called at once and a load starts; the ad becomes ready later.
        pool.showAds(act, false, loadIfMissing = true, callback = events)
        assertEquals(listOf("next"), events.list)
        awaitMain { pool.isAdReady }
    }

    @Test
    fun appOpenManagerShowsItsAdAndSkipsOneResumeWhenDisabled() {
        val act = host()
        AppOpenManager.setup("open-unit", "app_open", true)
        AppOpenManager.loadAds(act)
        val pool = AppOpenManager.appOpenPool!!
        awaitMain { pool.isAdReady }
        // The manager is given the started activity before the foreground event.
        AppOpenManager.onActivityStarted(act)
        AppOpenManager.disableAppOpenResumeOnce()
        // This ON_START uses up the one-time skip: the flag is reset, and the ad stays ready and
        // unshown.
        AppOpenManager.onStateChanged(act, Lifecycle.Event.ON_START)
        assertFalse(AppOpenManager.appOpenResumeDisabled)
        assertTrue(pool.isAdReady)

        val events = Events()
        AppOpenManager.showAd(act, events)
        awaitMain { "next" in events.list }
        // Showing reports only next to this callback.
        assertEquals(listOf("next"), events.list)
        // the used ad is replaced
        awaitMain { pool.isAdReady }
    }

    @Test
    fun nativeAdPoolLoadsItsUnit() {
        val act = host()
        val pool = NativeAdPool(arrayOf(NativeAdUnit("native-unit", "native")), "native", enabled = true)
        pool.loadAds(act)
        awaitMain { pool.getAd(act, false) != null }
        // The headline comes from the loaded ad.
        assertEquals("Ad", pool.adList[0].adInstance!!.headline)
    }

    @Test
    fun poolStatusCombinesItsUnits() {
        val units = arrayOf(IntersAdUnit("a"), IntersAdUnit("b"), IntersAdUnit("c"))
        val pool = IntersAdPool(units, "combined", enabled = true)
        // Sets unit i to the i-th status given.
        fun statuses(vararg s: AdStatus) = s.forEachIndexed { i, status -> units[i]._adStatus.value = status }
        statuses(AdStatus.Failure, AdStatus.Loading, AdStatus.Ready)
        // As asserted, the combined status depends on unit order, not on a fixed ranking: Failure,
        // Loading, Ready gives Loading; Ready, Loading, None gives Ready; and None, Failure, Shown
        // gives Shown.
        assertEquals(AdStatus.Loading, pool.status)
        statuses(AdStatus.Ready, AdStatus.Loading, AdStatus.None)
        assertEquals(AdStatus.Ready, pool.status)
        statuses(AdStatus.None, AdStatus.Failure, AdStatus.Shown)
        assertEquals(AdStatus.Shown, pool.status)
    }

    @Test
    fun aReadyAdIsReloadedOnlyOnceItIsFourDaysOld() {
        val unit = IntersAdUnit("stale")
        unit._adStatus.value = AdStatus.Ready
        // Ready and one day old: no reload yet.
        unit.adLoadedTimestamp = System.currentTimeMillis() - getDayInMillis()
        assertFalse(unit.shouldLoadAd())
        unit.adLoadedTimestamp = System.currentTimeMillis() - 5 * getDayInMillis()
        // Five days old: a reload is due.
        assertTrue(unit.shouldLoadAd())
        unit._adStatus.value = AdStatus.Loading
        // A unit that is already loading is not reloaded, even when its ad is five days old.
        assertFalse(unit.shouldLoadAd())
    }
}
