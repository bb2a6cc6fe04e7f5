/*
 * Loads one interstitial ad during a splash screen and shows it once it is ready or a time limit
 * has passed. prepareAds starts the load and moves the shared state from Init to Fetching, then to
 * Ready or back to Init. startDetectTimeout polls that state on the caller's lifecycle and calls
 * showAd. showAd checks a gate, the state, the foreground activity against classes registered with
 * enableAdsFor and the process lifecycle, then shows a loading dialog and posts showAdAfterDelay,
 * which displays the ad.
 */
package com.fenvano.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Pair

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle

import com.fenvano.AdsApplication
import com.fenvano.AnalyticsManager
import com.fenvano.ads.utils.NetworkUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * A single object, so the state, the ad and the dialog are shared process-wide and only one splash
 * ad is handled at a time.
 */
object SplashAdsManager {
    private var totalTimeLogger: ((Long) -> Unit)? = null
    /**
     * Total limit in milliseconds, counted from the prepareAds call, after which the poller stops
     * waiting and tries showAd with whatever state it finds.
     */
    private var timeout: Int = 20000
    /**
     * Milliseconds the loading dialog stays up before the ad is shown.
     */
    private var loadingTimeout: Int = 800
    /**
     * Stays zero until prepareAds runs; while it is zero the poller never reaches the time limit
     * and waits only for Ready.
     */
    private var startTimeMillis: Long = 0
    private var timeoutJob: Job? = null
    private var loadingDialog: LoadingAdsDialog? = null
    var intersAds: InterstitialAd? = null
    private var currentAdUnit = ""
    /**
     * prepareAds proceeds only from Init and showAd only from Ready; the load and show callbacks
     * move the state back to Init.
     */
    var state = IntersAdsState.Init
    private var onPaidListener: ((AdValue) -> Unit)? = null

    /**
     * Matched by class name against the application's current activity in showAd.
     */
    private val enabledActivities = arrayListOf<Class<*>>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setTotalTimeLog(logger: (Long) -> Unit) {
        totalTimeLogger = logger
    }

    fun setTimeout(theTimeout: Int) {
        timeout = theTimeout
    }

    fun setLoadingAdsTimeout(timeout: Int) {
        loadingTimeout = timeout
    }

    fun enableAdsFor(cls: Class<*>) {
        enabledActivities.add(cls)
    }

    /**
     * Dismisses only a showing dialog and keeps the reference; showAd replaces it with a new
     * dialog.
     */
    fun clearDialog() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    //region Fetch ads
    fun prepareAds(adUnit: String, ctx: Context, shouldPrepare: () -> Boolean, onPaid: ((AdValue) -> Unit)? = null) {
        // A false gate returns before any state change, so a later call can still start the load.
        if (!shouldPrepare()) return
        // Calls while Fetching, Ready or Showing are logged and dropped; the state returns to Init
        // after a failed load or once a shown ad ends.
        if (state != IntersAdsState.Init) {
            Log.e("@@@XXX", "Wrong state")
            return
        }
        currentAdUnit = adUnit
        state = IntersAdsState.Fetching
        startTimeMillis = System.currentTimeMillis()
        onPaidListener = onPaid
        val adRequest = AdRequest.Builder().build()

        val callback = object : InterstitialAdLoadCallback() {

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Back to Init lets prepareAds retry, while a running poller keeps waiting until
                // the time limit.
                state = IntersAdsState.Init
                Log.e("@@@XXX", "Splash onAdFailedToLoad ${adError.message}")
                super.onAdFailedToLoad(adError)
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                super.onAdLoaded(interstitialAd)
                val total = System.currentTimeMillis() - startTimeMillis
                totalTimeLogger?.invoke(total)
                Log.e("@@@XXX", "Splash onAdLoaded $total ms")
                // The listener field is read when each paid event fires; with no custom listener
                // the value goes to AnalyticsManager instead.
                interstitialAd.setOnPaidEventListener { adValue ->
                    if(onPaidListener == null) {
                        AnalyticsManager.onAdPaid(
                            interstitialAd.adUnitId,
                            adValue.valueMicros,
                            adValue.currencyCode,
                            adValue.precisionType
                        )
                    } else {
                        onPaidListener?.invoke(adValue)
                    }

                }

                // The ad is stored before the state becomes Ready, so the poller never sees Ready
                // without an ad.
                this@SplashAdsManager.intersAds = interstitialAd
                state = IntersAdsState.Ready
            }
        }

        InterstitialAd.load(ctx, adUnit, adRequest, callback)
    }

    fun startDetectTimeout(ctx: Context, lifecycle: Lifecycle, handler: AdHandler?, shouldRun: () -> Boolean) {
        // A false gate returns without closing the handler.
        if (!shouldRun()) return
        // runBlocking holds the calling thread until the connectivity check finishes.
        val hasInternet = runBlocking {
            NetworkUtils.hasInternetConnection()
        }

        if (!hasInternet) {
            handler?.adClose()
            Log.e("ads_splash", "No internet connection")
            return
        }

        // The job is kept so cancelTimeout can stop it; repeatOnLifecycle pauses polling while the
        // lifecycle is below STARTED and restarts the loop when it returns.
        timeoutJob = lifecycle.coroutineScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Poll until the ad is ready or the total timeout has passed, then try to show it
                while (coroutineContext.isActive) {
                    // Example: with the 20000 ms default and an ad still loading, ticks run every
                    // 300 ms until about 20000 ms have passed; showAd then finds the state not
                    // Ready and closes the handler.
                    if (startTimeMillis > 0 && (System.currentTimeMillis() - startTimeMillis) >= timeout) {
                        Log.e("@@@XXX", "End Tick ${System.currentTimeMillis() - startTimeMillis}, startTime = $startTimeMillis")
                    } else {
                        if (state != IntersAdsState.Ready) {
                            Log.e("@@@XXX", "Timer tick")
                            delay(300)
                            continue
                        }
                        Log.e("@@@XXX", "Tick Ad ready => show")
                    }
                    // The job cancels itself here; showAd still runs because no suspension point
                    // comes before it, and the return ends the block.
                    cancelTimeout()
                    showAd(ctx, handler, shouldRun)
                    return@repeatOnLifecycle
                }
            }
        }
    }

    /**
     * Clearing the field leaves nothing for a later cancelTimeout call to act on.
     */
    private fun cancelTimeout() {
        try {
            timeoutJob?.let {
                it.cancel()
                this.timeoutJob = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsManager.logException(e)
        }
    }

    private fun showAd(
        context: Context,
        handler: AdHandler?,
        shouldShowAdFunc: () -> Boolean
    ) {
        Log.e("@@@XXX", "0 Splash call show")
        if (!shouldShowAdFunc()) {
            Log.e("@@@XXX", "Splash shouldShow = false")
            handler?.adClose()
            return
        }
        Log.e("@@@XXX", "1 Splash call show")
        if (state != IntersAdsState.Ready) {
            Log.e("@@@XXX", "Show - wrong state $state")
            handler?.adClose()
            return
        }
        Log.e("@@@XXX", "2 Splash call show")
        // The cast requires the application to be an AdsApplication, which supplies the current
        // activity.
        val appContext = context.applicationContext as AdsApplication
        var canShow = false
        if (appContext.currentActivity != null) {
            Log.e("@@@XXX", "Current act = ${appContext.currentActivity!!::class.java.name}")
            // Names are compared rather than classes, so a subclass of a registered activity does
            // not match.
            for (clazz in enabledActivities) {
                if (clazz.name == appContext.currentActivity!!::class.java.name) {
                    canShow = true
                    break
                }
            }
        }
        if (!canShow) {
            Log.e("@@@XXX", "Show - wrong screen ${appContext.currentActivity?.localClassName}")
            handler?.adClose()
            return
        }
        Log.e("@@@XXX", "3 Splash call show")
        // If the process is below STARTED, only a log follows: the state stays Ready and the
        // handler is not closed.
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            Log.e("@@@XXX", "4 Splash call show")
            // Closes any dialog left from an earlier attempt before a new one is created.
            clearDialog()
            loadingDialog = LoadingAdsDialog(context)
            loadingDialog?.show()
            Log.e("@@@XXX", "5 Splash call show")
            // The callback is attached before the ad is shown so that every show event reaches it.
            intersAds?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    AnalyticsManager.logEventWithParameters(
                        "inters_splash_clicked",
                        arrayListOf(Pair("ad_unit", currentAdUnit))
                    )
                }

                // Resetting to Init and dropping the ad lets the next prepareAds load a fresh one.
                override fun onAdDismissedFullScreenContent() {
                    loadingDialog?.dismiss()
                    super.onAdDismissedFullScreenContent()
                    handler?.adClose()
                    intersAds = null
                    state = IntersAdsState.Init
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    loadingDialog?.dismiss()
                    super.onAdFailedToShowFullScreenContent(adError)
                    val errorMsg = "onAdFailedToShowFullScreenContent domain: ${adError.domain}, code: ${adError.code}, message: ${adError.message}"
                    Log.e("@@@XXX", errorMsg)
                    AnalyticsManager.logException(Exception(errorMsg))
                    intersAds = null
                    state = IntersAdsState.Init
                    handler?.adClose()
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    AnalyticsManager.logEventWithParameters(
                        "inters_splash_impression",
                        arrayListOf(Pair("ad_unit", currentAdUnit))
                    )
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    AnalyticsManager.logEventWithParameters(
                        "inters_splash_shown",
                        arrayListOf(Pair("ad_unit", currentAdUnit))
                    )
                    handler?.adShown()
                }
            }
            // Showing now keeps a second showAd from passing the Ready check during the delay.
            state = IntersAdsState.Showing
            Log.e("@@@XXX", "6 Splash call show delay = $loadingTimeout")
            // Example: with the 800 ms default, the dialog is visible for 800 ms before
            // showAdAfterDelay runs on the main thread.
            mainHandler.postDelayed({ showAdAfterDelay(context, handler) }, loadingTimeout.toLong())
        } else Log.e("@@@XXX", "Show - App in background")
    }

    private fun showAdAfterDelay(context: Context, handler: AdHandler?) {
        // If the app went to the background during the delay, the ad is skipped here: the dialog
        // closes, the ad stays Ready for a later show and the handler is closed.
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(
                Lifecycle.State.STARTED
            )
        ) {
            state = IntersAdsState.Showing
            // Cancels whatever poller timeoutJob holds at this point, including one started during
            // the delay.
            cancelTimeout()
            Log.e("@@@XXX", "1. Splash call show")
            // The context passed to showAd must be an Activity, or this cast throws.
            this@SplashAdsManager.intersAds?.show(context as Activity)
        } else {
            clearDialog()
            state = IntersAdsState.Ready
            handler?.adClose()
        }
    }
}
