/*
 * Loads and shows one interstitial ad at a time, gated by Remote Config flags, with analytics
 * events and a loading dialog. prepareAds fills the shared interstitialAd slot. showAds checks the
 * enable flag and the gap since recentShow, then calls show, which posts a 200 ms delayed check on
 * the main thread. If the check passes, registerCallback attaches the caller's listener and the ad
 * is shown. Dismissal or a failed show clears the slot, resets isShowing and preloads the next ad.
 * init must run before prepareAds or showAds, because adUnitId is lateinit.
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
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.video.player.videoplayervideodownloader.VideoPlayerDownloaderApplication
import com.video.player.videoplayervideodownloader.utils.AnalyticsManager
import java.util.concurrent.atomic.AtomicBoolean

object InterstitialVideoPlayManager {

    /**
     * Holds the only loaded ad. It is set to null on load failure, on dismissal and on a failed
     * show, so each loaded ad is shown once at most.
     */
    private var interstitialAd: InterstitialAd? = null
    lateinit var adUnitId: String

    /**
     * Set true just before show and false on dismissal or a failed show, so a second show request
     * is turned away while an ad is on screen.
     */
    var isShowing = false
    /**
     * Time of the last dismissal in milliseconds. The initial 0 lets the first showAds pass the
     * interval check.
     */
    private var recentShow = 0L

    private val handler = Handler(Looper.getMainLooper())
    private var runnableShow: Runnable? = null
    var isReloaded = AtomicBoolean(false)
    private val isFetching = AtomicBoolean(false)
    /**
     * Replaced on every show call. showLoadingDialog checks that it is initialized before using
     * it.
     */
    lateinit var dialogLoading: PrepareLoadingAdsDialog

    /**
     * Cancels the pending delayed show, so its checks and its listener.onAdClose never run. The
     * dialog is dismissed only when the "interstitial_ads" config value is "before".
     */
    fun clearRunnable(ctx: Activity) {
        runnableShow?.run {
            handler.removeCallbacks(this)
        }
        val configAds = FirebaseRemoteConfig.getInstance().getString("interstitial_ads")
        when (configAds) {
            "before" -> {
                showLoadingDialog(false)
            }
        }
    }

    fun init(adUnit: String) {
        adUnitId = adUnit
    }

    fun prepareAds(
        placement: String,
        ctx: Context,
        listener: AdListener? = null
    ) {

        val enable = Firebase.remoteConfig.getBoolean("inters_ads_video_play")

        // When disabled, nothing loads and the listener is not called.
        if (!enable) {
            return
        }

        val adRequest = AdRequest.Builder().build()
        AnalyticsManager.logEvent("ad_inters_download_req")
        Log.i("[AnalyticsManager]", "ad_inters_download_req")
        isFetching.set(true)
        InterstitialAd.load(
            ctx,
            adUnitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    isFetching.set(false)
                    interstitialAd = null
                    AnalyticsManager.logEvent("ad_inters_download_failed")
                    // The retry call passes no listener, so a failed retry does not notify this
                    // caller a second time.
                    listener?.onAdClose()
                    // Retry loading only once until an ad loads successfully
                    if (!isReloaded.getAndSet(true)) {
                        prepareAds(placement, ctx)
                    }
                }

                override fun onAdLoaded(iAd: InterstitialAd) {
                    AnalyticsManager.logEvent("ad_inters_download_loaded")
                    isFetching.set(false)
                    iAd.onPaidEventListener = OnPaidEventListener { adValue ->
                        val params = Bundle()
                        params.putString("adUnitId", iAd.adUnitId)
                        // Micros are converted to currency units, for example 1500000 becomes 1.5.
                        params.putFloat("value", adValue.valueMicros / 1000000f)
                        params.putString("currency", adValue.currencyCode)
                        params.putInt("precisionType", adValue.precisionType)
                        Firebase.analytics.logEvent("Level_ad_revenue", params)
                    }
                    interstitialAd = iAd
                    // Re-arms the single retry, so the next run of failures gets one retry again.
                    isReloaded.set(false)
                }
            })
    }

    fun registerCallback(
        context: Context,
        placement: String,
        listener: AdListener
    ) {
        // show's delayed check calls this right before showing, so the ad it shows carries the
        // listener of that show call.
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                AppOpenAdManager.enableAppResume()
                AnalyticsManager.onIntersInfoDismiss(placement, adUnitId)
                interstitialAd = null
                isShowing = false
                // Only dismissal starts the interval. A failed show leaves recentShow unchanged,
                // so the next showAds is not throttled.
                recentShow = System.currentTimeMillis()
                prepareAds("PreloadAfterDismiss", context)
                showLoadingDialog(false)
                listener.onAdClose()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                AppOpenAdManager.enableAppResume()
                AnalyticsManager.onIntersInfoOnAdFailedToShowFullScreen(placement, adUnitId)
                AnalyticsManager.logException(

                    Exception(adError.toString())
                )

                interstitialAd = null
                isShowing = false
                prepareAds("PreloadAfterFailedToShow", context)
                listener.onAdClose()
            }

            override fun onAdShowedFullScreenContent() {
                listener.onAdShowedFullScreen()
                // The dialog stays up until dismissal or clearRunnable closes it.
                showLoadingDialog(true)
            }

            override fun onAdClicked() {
                super.onAdClicked()
                AnalyticsManager.onIntersInfoAdClicked(placement, adUnitId)
                // Re-enabled in onAdDismissedFullScreenContent or
                // onAdFailedToShowFullScreenContent.
                AppOpenAdManager.disableAppResume()
            }
        }

    }

    fun show(
        placement: String,
        activity: Activity,
        listener: AdListener
    ) {
        dialogLoading = PrepareLoadingAdsDialog(activity)
        val runnable = Runnable {
            // CREATED here means the process is not started, so the app is in the background and
            // no ad is shown.
            if (ProcessLifecycleOwner.get().lifecycle.currentState == Lifecycle.State.CREATED) {
                AnalyticsManager.onIntersInfoBackgroundAdsNotShowing(placement, adUnitId)
            } else if (isShowing) {
                AnalyticsManager.onIntersInfoOtherAdsShowing(placement, adUnitId)
            } else if (interstitialAd == null) {
                AnalyticsManager.onIntersInfoAdNull(placement, adUnitId)
            } else if (VideoPlayerDownloaderApplication.instance.get()?.currentActivity != null && activity.localClassName == VideoPlayerDownloaderApplication.instance.get()?.currentActivity?.localClassName
            ) {
                AnalyticsManager.onIntersInfoRequestShow(placement, adUnitId)
                AppOpenAdManager.disableAppResume()
                isShowing = true
                // Registered on the ad being shown, which may have loaded during the delay, with
                // this call's listener.
                registerCallback(activity, placement, listener)
                interstitialAd?.show(activity)
                // Skips the close path below. The listener then gets onAdClose through the
                // registered callback instead.
                return@Runnable
            } else {
                AnalyticsManager.onIntersInfoCurrentActivityNotSame(placement, adUnitId)
            }
            // Every branch that does not show an ad ends here, so the caller always gets
            // onAdClose.
            showLoadingDialog(false)
            listener.onAdClose()
        }
        runnableShow = runnable
        // runnableShow keeps only the latest runnable, so clearRunnable can cancel only the most
        // recent pending show.
        handler.postDelayed(runnable, 200)
    }

    fun showAds(placement: String, ctx: Activity, callback: AdListener) {

        val enable = Firebase.remoteConfig.getBoolean("inters_ads_video_play")

        if (!enable) {
            callback.onAdClose()
            return
        }

        val interval: Long =
            Firebase.remoteConfig.getLong("inters_info_interval")
        val currentTime = System.currentTimeMillis()
        // The interval is compared against milliseconds. For example, with an interval of 30000
        // and a dismissal 10000 ms ago, 10000 < 30000, so the show is skipped and onAdClose fires.
        if (currentTime - recentShow < interval) {
            showLoadingDialog(false)
            AnalyticsManager.onInterstitialInAppNotEnoughTimeToShow(placement, adUnitId)
            callback.onAdClose()
            return
        }
        show(placement, ctx, callback)
    }

    fun showLoadingDialog(show: Boolean) {
        // Returns before show has ever created a dialog.
        if (!::dialogLoading.isInitialized) return
        try {
            if (show && !dialogLoading.isShowing()) {
                dialogLoading.show()
            }
            if (!show) {
                dialogLoading.dismiss()
            }
        } catch (e: Exception) {
            Log.e("ShowLoadingException", "xxx", e)
        }
    }

    /**
     * Callers override only what they need. This object calls only onAdShowedFullScreen and
     * onAdClose.
     */
    abstract class AdListener {
        open fun onAdLoaded() {}
        open fun onAdFailed() {}
        open fun onAdShowedFullScreen() {}
        open fun onAdClose() {}
    }
}
