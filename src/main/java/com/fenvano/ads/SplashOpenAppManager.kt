/*
 * Loads and shows one app-open ad, with the state field moving from Init to Fetching in fetchAds,
 * to Ready when the load succeeds, to Showing while it is displayed, and back to Init on
 * dismissal, failed show or failed load. init stores the ad unit, and enableAdsFor lists the
 * activity classes where an ad may appear. startDetectTimeout polls on the caller's lifecycle and
 * calls showAdIfAvailable once the ad is Ready or once the fetch has run past the timeout.
 * showAdIfAvailable checks its gates, raises a loading dialog and, after a delay, showAd displays
 * the ad. The AdHandler hears adShown or adClose so the caller can move on.
 */
package com.fenvano.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Pair
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import com.fenvano.AdsApplication
import com.fenvano.AnalyticsManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object SplashOpenAppManager : LifecycleObserver {
    /**
     * Holds the loaded ad from a successful load until its display ends or fails, when the
     * callbacks set it back to null.
     */
    var openAppAds: AppOpenAd? = null
    private var timeoutJob: Job? = null

    /**
     * Wall-clock millis when the latest fetch began; it stays zero until fetchAds first runs,
     * which keeps the timeout branch in startDetectTimeout idle until then.
     */
    private var startTime: Long = 0
    private var loadingDialog: LoadingAdsDialog? = null
    private var appOpenAdId: String = ""

    /**
     * Millis of the last successful load, used by isAdAvailable to reject ads older than four
     * hours (1000 * 3600 * 4 = 14,400,000 ms).
     */
    private var loadedTime: Long = 0
    var state: IntersAdsState = IntersAdsState.Init
    /**
     * How long startDetectTimeout waits after startTime before giving up on the fetch; 20000 ms
     * unless setTimeout changes it.
     */
    private var timeoutInMilliseconds: Int = 20000

    /**
     * Main-looper handler, so the delayed showAd runs on the UI thread.
     */
    private val nextScreenHandler = Handler(Looper.getMainLooper())
    /**
     * Activity classes where an ad may be shown, matched by fully qualified class name against the
     * current activity.
     */
    private val allowedClasses: ArrayList<Class<*>> = ArrayList()
    fun enableAdsFor(cls: Class<*>) {
        allowedClasses.add(cls)
    }

    public fun setTimeout(timeoutInMiliseconds: Int) {
        timeoutInMilliseconds = timeoutInMiliseconds
    }

    fun init(adUnit: String) {
        appOpenAdId = adUnit
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Gates run in order: the caller's flag, the allowed screen, state Ready, ad freshness and app
     * foreground; only when all pass is the ad scheduled.
     */
    public fun showAdIfAvailable(ctx: Context, adHandler: AdHandler?, shouldShow: () -> Boolean) {
        if (!shouldShow.invoke()) {
            Log.d("@@@AppOpen", "onResume: app resume is disabled")
            return
        }
        val application = ctx.applicationContext as AdsApplication
        val activity = application.currentActivity
        if (activity != null) {
            Log.e("@@@XXX", "Current act = " + activity.javaClass.name)
        }
        // With no current activity the names are compared with null, nothing matches, and the
        // handler is closed.
        val isScreenValid = allowedClasses.any { clazz ->
            clazz.name == activity?.javaClass?.name
        }

        if (!isScreenValid) {
            Log.e("@@@XXX", "Show - wrong screen " + (application.currentActivity?.localClassName))
            adHandler?.adClose()
            return
        }
        // If the app open ad is already showing, do not show the ad again.
        if (state != IntersAdsState.Ready) {
            Log.e("@@@XXX", "Show - wrong state $state")
            adHandler?.adClose()
            return
        }


        // If the app open ad is not available yet, load the ad again.
        if (!isAdAvailable()) {
            adHandler?.adClose()
            // Back to Init, or fetchAds would refuse to replace the expired ad.
            state = IntersAdsState.Init
            fetchAds(ctx, shouldShow)
            return
        }
        // Kiểm tra app có đang ở foreground không
        if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            Log.e("@@@XXX", "Show - App in background")
            return
        }

        // Show loading dialog
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        loadingDialog = LoadingAdsDialog(ctx)
        loadingDialog?.show()
        // The callback is attached on each call, so it reports to this call's adHandler.
        openAppAds?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                super.onAdClicked()
                AnalyticsManager.logEventWithParameters("inters_splash_clicked", arrayListOf(Pair("ad_unit", appOpenAdId)))
            }

            override fun onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                // Dismiss loading dialog
                loadingDialog?.dismiss()
                super.onAdDismissedFullScreenContent()
                adHandler?.adClose()
                // Set the ad reference to null so you don't show the ad a second time.
                openAppAds = null
                // Returning to Init lets a later fetchAds load a new ad.
                state = IntersAdsState.Init
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when fullscreen content failed to show.
                // Dismiss loading dialog
                loadingDialog?.dismiss()
                super.onAdFailedToShowFullScreenContent(adError)
                val errorText = "onAdFailedToShowFullScreenContent domain: ${adError.domain}" +
                        ", code: ${adError.code}" +
                        ", message: ${adError.message}"
                Log.e("@@@XXX", errorText)
                AnalyticsManager.logException(Exception(errorText))
                // Set the ad reference to null so you don't show the ad a second time.
                openAppAds = null
                state = IntersAdsState.Init
                adHandler?.adClose()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                AnalyticsManager.logEventWithParameters("inters_splash_impression", arrayListOf(Pair("ad_unit", appOpenAdId)))
            }

            override fun onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                super.onAdShowedFullScreenContent()
                AnalyticsManager.logEventWithParameters("inters_splash_shown", arrayListOf(Pair("ad_unit", appOpenAdId)))
                adHandler?.adShown()
            }
        }
        // Showing is set before the delay, so calls arriving during the 800 ms fail the Ready
        // check.
        state = IntersAdsState.Showing
        // Show the ad after 800ms while the loading dialog is visible
        nextScreenHandler.postDelayed({
            showAd(ctx, adHandler)
        }, 800)

    }


    private fun showAd(ctx: Context, adHandler: AdHandler?) {
        // If the app went to the background during the delay, the ad is not shown: the dialog
        // closes, the ad stays Ready for a later show and the handler is closed.
        if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            clearDialog()
            state = IntersAdsState.Ready
            adHandler?.adClose()
            return
        }
        state = IntersAdsState.Showing
        // Stops the polling job so it cannot start another show while the ad is on screen.
        cancelTimeoutJob()
        // The context must be an Activity here, because AppOpenAd.show needs one.
        openAppAds?.show(ctx as Activity)
    }

    /**
     * Check if aap open ad is available to show.
     *
     * @return true if the app open ad is available to show.
     */
    private fun isAdAvailable(): Boolean {
        // Check that the ad was loaded within the last 4 hours.
        return openAppAds != null && (Date().time - loadedTime < 1000 * 3600 * 4)
    }

    /**
     * Does nothing when shouldRun is false; otherwise it keeps the job in timeoutJob so showAd and
     * cancelTimeoutJob can stop it.
     */
    fun startDetectTimeout(ctx: Activity, lifecycle: Lifecycle, adHandler: AdHandler?, shouldRun: () -> Boolean) {
        if (!shouldRun.invoke()) return
        timeoutJob =
            lifecycle.coroutineScope.launch {
                // repeatOnLifecycle pauses the loop while the lifecycle is below STARTED and
                // restarts it on return, so ticks stop in the background.
                lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    while (isActive) {
                        // Example: with startTime 1,000,000 and the default 20000, any tick at
                        // 1,020,000 or later takes this branch whatever the state; if the ad is
                        // still Fetching, showAdIfAvailable fails the Ready check and calls
                        // adClose, so the caller proceeds without an ad.
                        if (startTime > 0 && (System.currentTimeMillis() - startTime) >= timeoutInMilliseconds) {
                            Log.e("@@@XXX", "End Tick " + (System.currentTimeMillis() - startTime) + ", startTime = $startTime")
                            // This cancels the job running this loop; the return then leaves the
                            // block.
                            cancelTimeoutJob()
                            showAdIfAvailable(ctx, adHandler, shouldRun)
                            return@repeatOnLifecycle
                        }
                        when (state) {
                            IntersAdsState.Ready -> {
                                Log.e("@@@XXX", "Tick Ad ready => show")
                                cancelTimeoutJob()
                                showAdIfAvailable(ctx, adHandler, shouldRun)
                                return@repeatOnLifecycle
                            }

                            else -> {
                                Log.e("@@@XXX", "Timer tick")
                                // Checks the state again about every 300 ms.
                                delay(300)
                            }
                        }
                    }
                }
            }
    }

    /**
     * Starts a load only from Init, so a fetch already running or an ad that is Ready or Showing
     * is never replaced.
     */
    fun fetchAds(ctx: Context, shouldRun: () -> Boolean) {
        if (!shouldRun.invoke()) {
            Log.e("@@@XXX", "Config disable this ads")
            return
        }
        if (state != IntersAdsState.Init) {
            Log.e("@@@XXX", "Wrong state")
            return
        }
        // A fresh ad still held is kept and no request is made.
        if (isAdAvailable()) {
            return
        }

        // Fetching is set before the asynchronous load, so repeated calls meanwhile fail the Init
        // check.
        state = IntersAdsState.Fetching
        // This starts the timeout that startDetectTimeout measures.
        startTime = System.currentTimeMillis()
        val request = AdRequest.Builder().build()
        // Load an ad.
        AppOpenAd.load(
            ctx, appOpenAdId, request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,

            object : AppOpenAd.AppOpenAdLoadCallback() {
                // Back to Init so a later fetchAds can retry; the failure is reported as an
                // exception.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Handle the error.
                    state = IntersAdsState.Init
                    AnalyticsManager.logException(Exception(loadAdError.toString()))
                }

                override fun onAdLoaded(ad: AppOpenAd) {
                    // Each paid event is forwarded to AnalyticsManager with the ad unit id.
                    ad.setOnPaidEventListener(::onPaidEvent)
                    openAppAds = ad
                    // Recorded before the state turns Ready, so isAdAvailable sees a fresh
                    // timestamp as soon as the poller reacts.
                    loadedTime = Date().time
                    state = IntersAdsState.Ready
                }

                private fun onPaidEvent(adValue: AdValue) {
                    AnalyticsManager.onAdPaid(
                        appOpenAdId,
                        adValue.valueMicros,
                        adValue.currencyCode,
                        adValue.precisionType
                    )
                }
            }
        )
    }

    /**
     * Dismisses the dialog only while it is showing; the reference is kept, and showAdIfAvailable
     * replaces it on the next show.
     */
    fun clearDialog() {
        if (loadingDialog != null && loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Cancelling also runs from inside the polling job itself; any exception is logged instead of
     * thrown to the caller.
     */
    private fun cancelTimeoutJob() {
        try {
            timeoutJob?.cancel()
            timeoutJob = null
        } catch (e: Exception) {
            AnalyticsManager.logException(e)
        }
    }

    fun setTotalTimeLog(logger: (timeInMiliseconds: Long) -> Unit) {
    }
}
