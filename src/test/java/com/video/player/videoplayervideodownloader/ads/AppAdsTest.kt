/*
 * Drives the app's ad managers inside Robolectric activities and checks the behaviour users see:
 * the app-open ad on return to the foreground, the bottom banner, the native slots, the
 * splash-to-language hand-off and the two interstitials with their show intervals. Ads arrive
 * asynchronously, so each check first waits through awaitMain for a condition on a manager's state
 * before asserting. The managers are singletons whose state outlives a test, so tearDown takes the
 * stored activity through destroy, resets Probe and destroys the language native ads after every
 * test. WorkManager's delegate is also cleared after each test.
 */
package com.video.player.videoplayervideodownloader.ads

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.work.impl.WorkManagerImpl
import com.fenvano.ads.Probe
import com.fenvano.ads.SplashIntersAds
import com.fenvano.ads.awaitMain
import com.fenvano.ads.process
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import com.video.player.videoplayervideodownloader.databinding.DownloadNativeAdsBinding
import com.video.player.videoplayervideodownloader.databinding.LanguageNativeAdsBinding
import com.video.player.videoplayervideodownloader.databinding.MainNativeAdsBinding
import com.video.player.videoplayervideodownloader.ui.language.LanguageActivity
import com.video.player.videoplayervideodownloader.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The app's own ads (app-open, banner, native slots, interstitials) on the Mobile Ads stand-in. */
@RunWith(RobolectricTestRunner::class)
class AppAdsTest {
    /**
     * Controller of the activity a test stored for tearDown. When no test stored one it stays
     * null, and the ?. chain in tearDown then does nothing.
     */
    private var controller: ActivityController<out Activity>? = null

    /**
     * Clears WorkManager's static instance so an instance created during one test does not carry
     * into the next.
     */
    @After fun resetWorkManager() = WorkManagerImpl.setDelegate(null)

    /**
     * Loads the bundled Remote Config defaults before each test, so any value read before a fetch
     * comes from R.xml.remote_config_defaults.
     */
    @Before fun remoteDefaults() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    }

    /**
     * The activity goes through pause, stop and destroy first, then the shared ad state is reset,
     * so an ad held by a manager object cannot satisfy a later test's wait.
     */
    @After fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        Probe.reset()
        LanguageNativeAdManager.destroyAds()
    }

    /**
     * Builds a plain ComponentActivity through setup to the resumed state, stores its controller
     * for tearDown and returns the activity.
     */
    private fun host(): ComponentActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { controller = it }.get()

    /**
     * Records the callbacks it gets in arrival order, so a test can compare the whole sequence,
     * for example listOf("shown", "close").
     */
    private class Listener : InterstitialDownloadVideoManager.AdListener() {
        val list = mutableListOf<String>()
        override fun onAdShowedFullScreen() { list += "shown" }
        override fun onAdClose() { list += "close" }
    }

    /**
     * Sends the activity to the background and back. After each activity step it forwards the
     * matching process-wide lifecycle event through process, ON_STOP first and ON_START second.
     * The app-open test counts this pair as one return to the foreground.
     */
    private fun foreground() {
        controller!!.pause().stop()
        process(Lifecycle.Event.ON_STOP)
        controller!!.start().resume()
        process(Lifecycle.Event.ON_START)
    }

    /**
     * Loads an app-open ad and returns to the foreground twice. The first return follows
     * disableAppResume and must show nothing while leaving isAppResumeEnabled true again, so the
     * skip covers only one return. The second return shows the ad.
     */
    @Test
    fun appOpenAdShowsOnReturnToForegroundUnlessDisabledOnce() {
        host()
        // The process is started before the fetch, so the ON_STOP sent by the first foreground()
        // call follows a real start.
        process(Lifecycle.Event.ON_START)
        AppOpenAdManager.fetchAds(controller!!.get())
        awaitMain { AppOpenAdManager.isAdAvailable() }

        AppOpenAdManager.disableAppResume()
        foreground()
        assertFalse(AppOpenAdManager.isShowingAd)
        assertTrue(AppOpenAdManager.isAppResumeEnabled)

        foreground()
        assertTrue(AppOpenAdManager.isShowingAd)
        // The wait needs the ad closed and a new one available, so after a show the manager is
        // expected to load the next ad by itself.
        awaitMain { !AppOpenAdManager.isShowingAd && AppOpenAdManager.isAdAvailable() }
    }

    /**
     * Checks that BannerAds, given a ViewStub of the banner layout, places a loaded ad inside the
     * view with id adContainer and keeps the unit id it was given.
     */
    @Test
    fun bottomBannerFillsItsContainer() {
        val banner = Robolectric.buildActivity(AppCompatActivity::class.java).also { controller = it }
        // The theme is set before setup runs onCreate, because an AppCompatActivity needs its
        // theme at that point.
        banner.get().setTheme(R.style.Theme_VideoDownloaderPlayer)
        val act = banner.setup().get()
        val stub = ViewStub(act, R.layout.banner_ads)
        // The stub is given a parent because a ViewStub cannot inflate and replace itself without
        // a parent view group.
        FrameLayout(act).addView(stub)
        val adView = BannerAds("banner-unit").initAds(act, stub)
        // A child count above zero means the loaded ad's content has been attached to the AdView.
        awaitMain { adView.childCount > 0 }
        assertEquals(R.id.adContainer, (adView.parent as View).id)
        assertEquals("banner-unit", adView.adUnitId)
    }

    /**
     * Asserts what a populated native container looks like. The ad view is visible, with headline
     * "Ad" and call to action "Open" as the ad loader returns them here. In layouts that have a
     * shimmer placeholder, it must be hidden.
     */
    private fun assertPopulated(container: FrameLayout) {
        val adView = container.findViewById<View>(R.id.native_ad_view)
        assertEquals(View.VISIBLE, adView.visibility)
        assertEquals("Ad", adView.findViewById<TextView>(R.id.ad_headline).text)
        assertEquals("Open", adView.findViewById<Button>(R.id.ad_call_to_action).text)
        container.findViewById<View>(R.id.shimmer_view_container)?.let { assertEquals(View.GONE, it.visibility) }
    }

    /**
     * Loads each of the four native managers with its own unit id, then checks its container. The
     * download slot is filled by an explicit populateNativeAdView call once currentNativeAd is
     * set. The other three slots fill themselves from AdCallback.onAdLoaded.
     */
    @Test
    fun eachNativeSlotIsPopulated() {
        val act = host()
        val download = DownloadNativeAdsBinding.inflate(act.layoutInflater).adNativeContainer
        // No callback is passed for the download slot; it is populated explicitly two lines below.
        DownloadDialogNativeAdManager.loadAds("download-native", act, null)
        awaitMain { DownloadDialogNativeAdManager.currentNativeAd != null }
        DownloadDialogNativeAdManager.populateNativeAdView(download)
        assertPopulated(download)

        val language = LanguageNativeAdsBinding.inflate(act.layoutInflater).adNativeContainer
        LanguageNativeAdManager.loadAds("language-native", act, object : LanguageNativeAdManager.AdCallback {
            override fun onAdLoaded(nativeAd: NativeAd) = LanguageNativeAdManager.populateNativeAdView(language)
        })
        awaitMain { LanguageNativeAdManager.currentNativeAd != null }
        assertPopulated(language)

        val fromSetting = LanguageNativeAdsBinding.inflate(act.layoutInflater).adNativeContainer
        LanguageNativeFromSettingAdManager.loadAds("language-setting-native", act, object : LanguageNativeFromSettingAdManager.AdCallback {
            override fun onAdLoaded(nativeAd: NativeAd) = LanguageNativeFromSettingAdManager.populateNativeAdView(fromSetting)
        })
        awaitMain { LanguageNativeFromSettingAdManager.currentNativeAd != null }
        assertPopulated(fromSetting)

        val home = MainNativeAdsBinding.inflate(act.layoutInflater).adNativeContainer
        HomeNativeAdManager.loadAds("home-native", act, object : HomeNativeAdManager.AdCallback {
            override fun onAdLoaded(nativeAd: NativeAd) = HomeNativeAdManager.populateNativeAdView(home)
        })
        awaitMain { HomeNativeAdManager.currentNativeAd != null }
        assertPopulated(home)
    }

    /**
     * Runs the splash screen online until it starts LanguageActivity. It expects the splash
     * interstitial to have been shown and the language native ad to be loaded already, so the
     * language screen shows that ad as soon as it is set up.
     */
    @Test
    fun afterTheShownSplashAdTheFirstRunLanguageScreenShowsItsNativeAd() {
        Probe.online()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var language: Intent? = null
        // The splash flow gets an explicit limit of 40_000. Each pass takes the next
        // started-activity intent, and the loop ends once one exists.
        awaitMain(40_000) { language = shadowOf(splash).nextStartedActivity; language != null }
        assertEquals(LanguageActivity::class.java.name, language!!.component!!.className)
        assertFalse(SplashIntersAds.safeForOtherInters)   // the splash ad was shown
        awaitMain { LanguageNativeAdManager.currentNativeAd != null }
        // The language screen is started with the exact intent the splash sent. Its controller is
        // stored so tearDown destroys it.
        val screen = Robolectric.buildActivity(LanguageActivity::class.java, language).setup().also { controller = it }.get()
        assertPopulated(screen.binding.adsNativeContainer.adNativeContainer)
    }

    /**
     * Prepares the download interstitial and requests it twice at once. The first request shows
     * the ad; the second closes at once and never shows. After the refetch, a third request is
     * still refused because the interval has not passed.
     */
    @Test
    fun interstitialBeforeADownloadThenNotAgainWithinItsInterval() {
        val act = host()
        AppPreferences.showIntersWhenDownloadVideo = true
        InterstitialDownloadVideoManager.prepareAds("BrowserActivity", act)
        // Waits until the manager's fetch flag is cleared, meaning the load started by prepareAds
        // is over.
        awaitMain { !InterstitialDownloadVideoManager.isFetching.get() }
        // a double tap: the ad shows for the first tap, the second is closed at once
        val first = Listener()
        val doubleTap = Listener()
        InterstitialDownloadVideoManager.showAds("DownloadVideoDialog", act, first)
        InterstitialDownloadVideoManager.showAds("DownloadVideoDialog", act, doubleTap)
        awaitMain { "close" in first.list }
        assertEquals(listOf("shown", "close"), first.list)
        assertEquals(listOf("close"), doubleTap.list)
        // No loading dialog may remain on screen once the ad has closed.
        assertFalse(InterstitialDownloadVideoManager.dialogLoading.isShowing)

        // After a show the manager loads again. Waiting for that load leaves the interval as the
        // only reason for the third request to be refused.
        awaitMain { !InterstitialDownloadVideoManager.isFetching.get() }
        val second = Listener()
        InterstitialDownloadVideoManager.showAds("DownloadVideoDialog", act, second)
        // Asserted without any wait, so the refusal's onAdClose must be called synchronously
        // inside showAds.
        assertEquals(listOf("close"), second.list)
    }

    /**
     * Requests the play interstitial right after prepareAds, without waiting for the load, and
     * still expects it to show and then close. A second request straight after closes at once
     * because its interval has not passed.
     */
    @Test
    fun interstitialBeforeAPlayThenNotAgainWithinItsInterval() {
        val act = host()
        // the ad is still loading when the play asks for it, and is loaded within the show's delay
        InterstitialVideoPlayManager.prepareAds("VideoManagementActivity", act)
        val events = mutableListOf<String>()
        val listener = object : InterstitialVideoPlayManager.AdListener() {
            override fun onAdShowedFullScreen() { events += "shown" }
            override fun onAdClose() { events += "close" }
        }
        InterstitialVideoPlayManager.showAds("VideoFragment", act, listener)
        awaitMain { "close" in events }
        assertEquals(listOf("shown", "close"), events)
        // isShowing must be false again once onAdClose has run.
        assertFalse(InterstitialVideoPlayManager.isShowing)

        events.clear()
        InterstitialVideoPlayManager.showAds("VideoFragment", act, listener)
        // No wait before this assertion, so the refused request must call onAdClose synchronously.
        assertEquals(listOf("close"), events)
    }
}
