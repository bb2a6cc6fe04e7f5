/*
 * Checks the LevelPlay banner, interstitial and native pools, the reward pool, the monetization
 * app-open, interstitial and native groups, and the consent timeout watcher. Each is followed from
 * the call that starts it to the callbacks it delivers. Each test uses the AdHost activity and
 * waits with awaitMain for loads on the main looper. Callbacks are recorded as strings, and their
 * order is asserted.
 */
package com.fenvano.ads

import androidx.activity.ComponentActivity
import com.fenvano.ads.banner.IronSourceBannerAds
import com.fenvano.ads.base.AdStatus
import com.fenvano.ads.base.AdsCallback
import com.fenvano.ads.interstitial.ir.IronSourceInterstitialPool
import com.fenvano.ads.native_.ir.IronSourceNativeAdPool
import com.fenvano.ads.native_.ir.IronSourceNativeAdUnit
import com.fenvano.ads.reward.RewardAdPool
import com.fenvano.ads.reward.RewardAdUnit
import com.fenvano.gdpr.GoogleMobileAdsConsentManager
import com.fenvano.monetization.adgroup.AppOpenAdGroup
import com.fenvano.monetization.adgroup.InterstitialAdGroup
import com.fenvano.monetization.adgroup.NativeAdGroup
import com.fenvano.monetization.adunit.AppOpenAdUnit
import com.fenvano.monetization.adunit.InterstitialAdUnit
import com.fenvano.monetization.adunit.NativeAdUnit
import com.fenvano.monetization.adwrapper.AppOpenAdWrapper
import com.fenvano.monetization.adwrapper.InterstitialAdWrapper
import com.fenvano.monetization.adwrapper.NativeAdWrapper
import com.google.android.ump.ConsentInformation
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import consent.ConsentTimeoutWatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** LevelPlay pools, the monetization groups and the consent timeout, each from its entry to its callback. */
@RunWith(RobolectricTestRunner::class)
class PoolsAndGroupsTest {
    @get:Rule val adHost = AdHost()

    private fun host(): ComponentActivity = adHost.activity()

    @Test
    fun ironSourceBannerLoads() {
        val act = host()
        var loaded = false
        // The trailing lambda flags the load that awaitMain waits for.
        val banner = IronSourceBannerAds.createAndLoadBanner(act, IronSourceBannerAds.HOME, ISBannerSize()) { loaded = true }
        awaitMain { loaded }
        assertNotNull(banner)
    }

    @Test
    fun ironSourceInterstitialShowsThenKeepsItsInterval() {
        val act = host()
        val pool = IronSourceInterstitialPool("inters")
        // The pool is initialised before ads are prepared, and readiness is read from IronSource
        // itself.
        pool.init(act, null)
        pool.prepareAds(act)
        awaitMain { IronSource.isInterstitialReady() }
        val first = Events()
        pool.show(act, first)
        awaitMain { first.closed() }
        // The close carries interstitial as its unit id, not the pool's name.
        assertEquals(listOf("shown", "closed:interstitial"), first.list)

        awaitMain { IronSource.isInterstitialReady() }
        val second = Events()
        pool.show(act, second)
        // A second show, with an ad ready, is refused at once: no shown, and a close named after
        // the pool.
        assertEquals(listOf("closed:inters"), second.list)
    }

    @Test
    fun ironSourceNativePoolLoadsItsUnit() {
        val act = host()
        var ready: LevelPlayNativeAd? = null
        val unit = IronSourceNativeAdUnit("ir-native", "home", object : AdsCallback<LevelPlayNativeAd>() {
            // Captures the ad the unit hands to its callback.
            override fun adReady(ad: LevelPlayNativeAd?) { ready = ad }
        })
        val pool = IronSourceNativeAdPool(arrayOf(unit), "ir", enabled = true)
        pool.loadAds(act)
        awaitMain { pool.getAd(act, false) != null }
        // The callback received the same ad that the unit holds.
        assertEquals(unit.adInstance, ready)
    }

    @Test
    fun rewardPoolShowsItsAdAndRewards() {
        val act = host()
        val pool = RewardAdPool(arrayOf(RewardAdUnit("reward", "reward")), "reward", enabled = true)
        val events = Events()
        // The same Events object receives both the load and the show callbacks.
        pool.loadAds(act, adCallback = events)
        awaitMain { pool.isAdReady }
        var rewarded = false
        pool.showAds(act, true, onUserEarnedReward = { rewarded = true }, adCallback = events)
        awaitMain { events.closed() }
        // No load callback is recorded: the list holds only the show's shown and close.
        assertEquals(listOf("shown", "closed:reward"), events.list)
        // The reward lambda must have run by the time the close arrived.
        assertTrue(rewarded)
        // the closed ad is replaced
        awaitMain { pool.isAdReady }
    }

    @Test
    fun appOpenGroupLoadsAndShows() {
        val act = host()
        val group = AppOpenAdGroup(arrayOf(AppOpenAdWrapper(AppOpenAdUnit("open", "open"), "open")), "open")
        group.loadAds(act)
        awaitMain { group.isAdReady() }
        val events = mutableListOf<String>()
        // Callbacks are passed by position: closed, next, showed, failed, impression, clicked;
        // reloading on impression is turned off.
        group.showAds(act, { events += "closed" }, { events += "next" }, { events += "showed" }, { events += "failed" },
            { events += "impression" }, { events += "clicked" }, reloadAdOnImpressionOverride = false)
        awaitMain { "closed" in events }
        // Expected order: showed, next, impression, closed.
        assertEquals(listOf("showed", "next", "impression", "closed"), events)
    }

    @Test
    fun interstitialGroupWaitsOutItsCooldown() {
        val act = host()
        // A 60-second cooldown, still running right after the first close.
        val group = InterstitialAdGroup(arrayOf(InterstitialAdWrapper(InterstitialAdUnit("inters", "inters"), "inters")),
            "inters", cooldownMillis = 60_000)
        group.loadAds(act)
        awaitMain { group.isAdReady() }
        val events = mutableListOf<String>()
        group.showAds(act, { events += "closed" }, { events += "next" }, { events += "show" }, { events += "failed" },
            { events += "impression" }, { events += "clicked" })
        awaitMain { "closed" in events }
        assertTrue(group.onCooldown)
        events.clear()
        group.showAds(act, { events += "closed" }, { events += "next" }, { events += "show" }, { events += "failed" },
            { events += "impression" }, { events += "clicked" })
        // During the cooldown, a show only calls next, and at once.
        assertEquals(listOf("next"), events)
    }

    @Test
    fun nativeGroupLoads() {
        val act = host()
        val group = NativeAdGroup(arrayOf(NativeAdWrapper(NativeAdUnit("native", "native"), "native")), "native")
        group.loadAds(act)
        awaitMain { group.getLoadedAd(act) != null }
        // The group status reads Ready once an ad is loaded.
        assertEquals(AdStatus.Ready, group.status)
    }

    @Test
    fun consentTimesOutOnlyWithoutAForm() = runBlocking {
        // Runs once without a consent form and once with one.
        for (formAvailable in listOf(false, true)) {
            // The lambda hands the form availability to the manager.
            val manager = GoogleMobileAdsConsentManager(ConsentInformation { formAvailable }, 1000)
            // A gather job that would run for a minute, far longer than the test.
            val gather = launch { delay(60_000) }
            manager.gatherJob = gather
            var completed = false
            // Completion is marked only for a null error; the checks below run as soon as watch
            // returns.
            ConsentTimeoutWatcher(manager) { error -> completed = error == null }.watch(this)
            // Without a form, the watcher completes consent and cancels the gather job; with a
            // form, it leaves both alone.
            assertEquals(!formAvailable, completed)
            assertEquals(!formAvailable, manager.consentCompleted.get())
            assertEquals(!formAvailable, gather.isCancelled)
            // Cancelled so that runBlocking does not wait a minute for this child job.
            gather.cancel()
        }
    }
}
