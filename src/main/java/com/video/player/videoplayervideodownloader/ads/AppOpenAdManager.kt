/*
 * Holds at most one app-open ad and decides when to show it. fetchAds loads an ad and stores it
 * with its load time. isAdAvailable rejects a missing or stale ad. showAdIfAvailable passes
 * several gates before showing. After the ad is dismissed or fails to show, the callbacks clear it
 * and load the next one. init must run first, because adUnitId and application are lateinit and
 * showAdIfAvailable reads application.currentActivity.
 */
package com.video.player.videoplayervideodownloader.ads

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.video.player.videoplayervideodownloader.VideoPlayerDownloaderApplication
import com.video.player.videoplayervideodownloader.utils.AnalyticsManager

import java.util.Date

object AppOpenAdManager: LifecycleObserver {

    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }
    /**
     * Activity classes that block showing. Adding the same class twice stores it twice, and each
     * remove takes away only one entry.
     */
    private var disabledAdsWith = ArrayList<Class<*>>()
    private var appOpenAd: AppOpenAd? = null
    private var isLoadingAd: Boolean = false
    /**
     * Works as a one-shot skip: once it is false, the next showAdIfAvailable call returns and sets
     * it back to true.
     */
    var isAppResumeEnabled: Boolean = true
    var isShowingAd: Boolean = false
    private var loadTime: Long = 0
    private lateinit var adUnitId: String
    private lateinit var application: VideoPlayerDownloaderApplication

    fun disableAppResume() {
        isAppResumeEnabled = false
    }

    fun disableAppResumeWithActivity(cls: Class<*>) {
        disabledAdsWith.add(cls)
    }

    fun enableAppResume() {
        isAppResumeEnabled = true
    }

    fun enableAppResumeWithActivity(cls: Class<*>) {
        disabledAdsWith.remove(cls)
    }

    fun fetchAds(ctx: Context) {
        // Stops a second load while one is in flight, and stops a reload while a fresh ad is
        // stored.
        if (isLoadingAd || isAdAvailable()) {
            return
        }
        isLoadingAd = true
        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            ctx,
            adUnitId,
            request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    ad.setOnPaidEventListener {
                        // valueMicros is in millionths of the currency, so 1_500_000 becomes 1.5.
                        AnalyticsManager.onAdPaid("AppOpen", adUnitId, it.valueMicros/1_000_000F, it.currencyCode, it.precisionType)
                    }
                    appOpenAd = ad
                    // Reset in both callbacks so that a later fetchAds can start a new load.
                    isLoadingAd = false
                    loadTime = Date().time
                    AnalyticsManager.onAppOpenAdsLoaded(adUnitId)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoadingAd = false
                    AnalyticsManager.onAppOpenAdsFailed(adUnitId)
                    AnalyticsManager.logException(Exception(loadAdError.toString()))
                }
            }
        )
    }

    fun init(adUnit: String, app: VideoPlayerDownloaderApplication) {
        adUnitId = adUnit
        // Must run before fetchAds or showAdIfAvailable, which read the lateinit fields.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        application = app
    }

    // A loaded ad is treated as expired after four hours
    fun isAdAvailable(): Boolean {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
    }

    fun showAdIfAvailable(
        activity: Activity,
        onShowAdCompleteListener: OnShowAdCompleteListener? = null
    ) {
        if (!isAppResumeEnabled) {
            Log.d("@@@AppOpen", "onResume: app resume is disabled")
            enableAppResume()
            return
        }
        for (activityClass in disabledAdsWith) {
            // Compares against the class of application.currentActivity, not the activity
            // parameter.
            if (activityClass.name == application.currentActivity!!::class.java.name) {
                Log.d("@@@AppOpen", "onStart: activity ${activityClass.name} is disabled")
                return
            }
        }
        if (isShowingAd) {
            AnalyticsManager.onAppOpenAdsAlreadyShowing(adUnitId)
            return
        }
        // With no usable ad, the listener is told to go on at once, and a load starts so that a
        // later foreground can show one.
        if (!isAdAvailable()) {
            onShowAdCompleteListener?.onShowAdComplete()
            fetchAds(activity)
            AnalyticsManager.onAppOpenAdsNotReady(adUnitId)
            return
        }
        appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // An app-open ad is shown only once, so it is dropped and the next one is fetched.
                appOpenAd = null
                isShowingAd = false
                onShowAdCompleteListener?.onShowAdComplete()
                fetchAds(activity)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                appOpenAd = null
                isShowingAd = false
                onShowAdCompleteListener?.onShowAdComplete()
                fetchAds(activity)
                AnalyticsManager.onAppOpenAdsFailedToShow(adUnitId)
                AnalyticsManager.logException(Exception(adError.toString()))
            }

            override fun onAdShowedFullScreenContent() {
            }
        }
        // Set before show, so onActivityStarted does not overwrite currentActivity with the ad's
        // screen.
        isShowingAd = true
        appOpenAd?.show(activity)
    }

    /**
     * Example: for an ad loaded 3 hours ago, 10_800_000 < 3_600_000 × 4 = 14_400_000 gives true.
     * At exactly 4 hours the result is false.
     */
    fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }
}
