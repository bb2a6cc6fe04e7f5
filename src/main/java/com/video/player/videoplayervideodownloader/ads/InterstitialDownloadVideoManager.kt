/*
 * Loads and shows one interstitial ad around video downloads, held in the shared interstitialAd
 * slot. prepareAds fills the slot only when the remote config flag and the user preference both
 * allow it and the slot is empty. showAds applies the same gates plus a minimum interval since the
 * last dismissal, then show posts a 200 ms delayed check. That check shows the ad only if the app
 * is in the foreground, no other show is running, an ad is held and the passed activity matches
 * the current one. Each refusal calls onAdClose, and a dismissed or failed ad clears the slot and
 * starts a new load.
 */
package com.video.player.videoplayervideodownloader.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.video.player.videoplayervideodownloader.VideoPlayerDownloaderApplication
import com.video.player.videoplayervideodownloader.data.local.AppPreferences
import com.video.player.videoplayervideodownloader.utils.AnalyticsManager
import java.util.concurrent.atomic.AtomicBoolean

object InterstitialDownloadVideoManager {

    /**
     * Recreated by each show call for that call's activity, so showLoadingDialog does nothing
     * until show has run once.
     */
    lateinit var dialogLoading: PrepareLoadingAdsDialog
    private lateinit var adUnitId: String
    /**
     * Holds at most one loaded ad, and null means none is ready. It is cleared after a dismissal
     * or a failed show, so each ad is shown at most once.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Time in milliseconds of the last dismissal. For example, with an interval of 30000, a
     * dismissal at t and a showAds call at t+10000, that call is declined.
     */
    private var recentShow = 0L

    /**
     * Set to true just before showing and back to false on dismissal or show failure, so
     * overlapping show calls are refused.
     */
    var isShowing: Boolean = false

    /**
     * Must run before prepareAds or show, because reading the lateinit adUnitId earlier throws.
     */
    fun init(adUnit: String) {
        this.adUnitId = adUnit
    }

    fun prepareAds(placement: String, ctx: Context, listener: AdListener? = null) {
        if (!FirebaseRemoteConfig.getInstance().getBoolean("inters_ads_download_video")) {
            return
        }
        if (!AppPreferences.showIntersWhenDownloadVideo) {
            return
        }

        // Only one ad is cached, so a call while an ad is held does nothing.
        if (interstitialAd != null) {
            return
        }

        val adRequest = AdRequest.Builder().build()
        AnalyticsManager.logEvent("ad_inters_download_req")
        Log.i("[AnalyticsManager]", "$placement ad_inters_download_req")
        isFetching.set(true)
        (ctx as Activity).runOnUiThread {
            Log.i("[AnalyticsManager]", "runOnUiThread")
            InterstitialAd.load(
                ctx, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        isFetching.set(false)
                        interstitialAd = null
                        AnalyticsManager.logEvent("ad_inters_download_failed")
                        Log.i("[AnalyticsManager]", "ad_inters_download_failed")
                        // The caller is told the ad closed on a load failure, so it can proceed
                        // without an ad.
                        listener?.onAdClose()
                        // Retry loading once after a failure
                        if (!isReloaded.getAndSet(true)) {
                            // The retry passes no listener. If the first failure sets isReloaded
                            // and retries and that retry also fails, getAndSet returns true and
                            // loading stops.
                            prepareAds(placement, ctx)
                        }
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        AnalyticsManager.logEvent("ad_inters_download_loaded")
                        Log.i("[AnalyticsManager]", "ad_inters_download_loaded")
                        isFetching.set(false)
                        ad.setOnPaidEventListener {
                            val params = Bundle()
                            params.putString("adUnitId", ad.adUnitId)
                            // valueMicros is in millionths of the currency, so 1500000 becomes
                            // 1.5.
                            params.putFloat("value", it.valueMicros.toFloat() / 1000000)
                            params.putString(
                                "currency", it.currencyCode
                            )
                            params.putInt("precisionType", it.precisionType)
                            Firebase.analytics.logEvent("Level_ad_revenue", params)
                        }
                        interstitialAd = ad
                        // Resetting after a success lets the next failure retry once again.
                        isReloaded.set(false)
                    }
                })
        }
    }

    fun registerCallback(context: Context, placement: String, listener: AdListener) {
        // show's delayed check calls this right before showing, so the ad it shows carries the
        // listener of that show call.
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                AnalyticsManager.onIntersInfoAdClicked(placement, adUnitId)
                // App resume is turned off on a click and turned back on when the ad is dismissed
                // or fails to show.
                AppOpenAdManager.disableAppResume()
            }

            override fun onAdDismissedFullScreenContent() {
                AppOpenAdManager.enableAppResume()
                AnalyticsManager.onIntersInfoDismiss(placement, adUnitId)
                // Emptying the slot lets the following prepareAds pass its null check and load a
                // fresh ad.
                interstitialAd = null
                isShowing = false
                // Starts the interval window that showAds checks.
                recentShow = System.currentTimeMillis()

                prepareAds("PreloadAfterDismiss", context)

                showLoadingDialog(false)

                listener.onAdClose()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                AppOpenAdManager.enableAppResume()
                AnalyticsManager.onIntersInfoOnAdFailedToShowFullScreen(placement, adUnitId)
                AnalyticsManager.logException(Exception(adError.toString()))
                // recentShow is left unchanged here, so a failed show does not restart the
                // interval.
                interstitialAd = null
                isShowing = false

                prepareAds("PreloadAfterFailedToShow", context)

                listener.onAdClose()
            }

            override fun onAdShowedFullScreenContent() {
                listener.onAdShowedFullScreen()
                // The loading dialog sits behind the full-screen ad and is dismissed in
                // onAdDismissedFullScreenContent.
                showLoadingDialog(true)
            }
        }
    }

    var runnableShow: Runnable? = null
    val handler = Handler(Looper.getMainLooper())
    fun show(placement: String, activity: Activity, listener: AdListener) {
        // The dialog is bound to the activity passed to this call.
        dialogLoading = PrepareLoadingAdsDialog(activity)

        // The runnable reads every state when it runs 200 ms later, not when show is called.
        runnableShow = Runnable {
            val lifecycle = ProcessLifecycleOwner.get().lifecycle
            when (lifecycle.currentState) {
                // CREATED for the process lifecycle means no activity is started, so the app is in
                // the background.
                Lifecycle.State.CREATED -> {
                    AnalyticsManager.onIntersInfoBackgroundAdsNotShowing(placement, adUnitId)
                    showLoadingDialog(false)
                    listener.onAdClose()
                }

                else -> {
                    if (isShowing) {
                        AnalyticsManager.onIntersInfoOtherAdsShowing(placement, adUnitId)
                        showLoadingDialog(false)
                        listener.onAdClose()
                    } else {
                        if (interstitialAd == null) {
                            AnalyticsManager.onIntersInfoAdNull(placement, adUnitId)
                            showLoadingDialog(false)
                            listener.onAdClose()
                        } else {
                            val currentActivity =
                                VideoPlayerDownloaderApplication.instance.get()?.currentActivity?.localClassName
                            Log.i("@@@XXX", "current = $currentActivity, passs = ${activity.localClassName}")
                            // The match is by localClassName, so another instance of the same
                            // activity class also passes.
                            if (VideoPlayerDownloaderApplication.instance.get() != null &&
                                VideoPlayerDownloaderApplication.instance.get()?.currentActivity != null &&
                                (activity.localClassName == VideoPlayerDownloaderApplication.instance.get()?.currentActivity?.localClassName)
                            ) {
                                AnalyticsManager.onIntersInfoRequestShow(placement, adUnitId)
                                AppOpenAdManager.disableAppResume()
                                isShowing = true
                                // Registered on the ad being shown, which may have loaded during
                                // the delay, with this call's listener.
                                registerCallback(activity, placement, listener)
                                // Showing on the UI thread. The handler already uses the main
                                // looper.
                                activity.runOnUiThread {
                                    interstitialAd?.show(activity)
                                }
                            } else {
                                AnalyticsManager.onIntersInfoCurrentActivityNotSame(
                                    placement, adUnitId
                                )
                                showLoadingDialog(false)
                                listener.onAdClose()
                            }
                        }
                    }
                }
            }
        }

        // The field keeps only the latest runnable, and earlier posted ones still run.
        handler.postDelayed(runnableShow!!, 200)
    }

    fun showAds(placement: String, ctx: Activity, callback: AdListener) {
        if (!FirebaseRemoteConfig.getInstance().getBoolean("inters_ads_download_video")) {
            callback.onAdClose()
            return
        }
        if (!AppPreferences.showIntersWhenDownloadVideo) {
            callback.onAdClose()
            return
        }

        // The interval is compared with a difference of currentTimeMillis values, so it is in
        // milliseconds.
        val interval = FirebaseRemoteConfig.getInstance().getLong("inters_download_video_interval")
        if (System.currentTimeMillis() - recentShow < interval) {
            showLoadingDialog(false)
            AnalyticsManager.onInterstitialInAppNotEnoughTimeToShow(placement, adUnitId)
            callback.onAdClose()
            return
        }

        show(placement, ctx, callback)
    }

    /**
     * Shows the dialog only when it is not already showing, dismisses it unconditionally, and logs
     * and swallows any exception from either call.
     */
    fun showLoadingDialog(show: Boolean) {
        if (!::dialogLoading.isInitialized) return
        try {
            if (show) {
                if (!dialogLoading.isShowing) {
                    dialogLoading.show()
                    Log.i("@@@XXX", "Dialog show")
                }
            }
            if (!show) {
                dialogLoading.dismiss()
                Log.i("@@@XXX", "Dialog dismiss")
            }
        } catch (e: Exception) {
            Log.e("ShowLoadingException", "xxx", e)
        }
    }

    /**
     * Callers override only what they need. This object calls onAdShowedFullScreen and onAdClose.
     */
    abstract class AdListener {
        open fun onAdLoaded() {}
        open fun onAdFailed() {}
        open fun onAdShowedFullScreen() {}
        open fun onAdClose() {}
    }

    /**
     * Limits failed loads to a single retry until the next successful load.
     */
    var isReloaded: AtomicBoolean = AtomicBoolean(false)
    /**
     * True from the load request until either load callback runs.
     */
    val isFetching = AtomicBoolean(false)
}
