/*
 * Runs a splash-screen ad waterfall. It builds an app-open pool and an interstitial pool, shows
 * whichever ad becomes ready first, and otherwise hands control back through the callback. setup
 * must run first, or start finds no pools and finishes at once. start checks connectivity, begins
 * loading either in parallel or app-open first, then launches a collector and a timeout job, both
 * tied to the owner's RESUMED state. showStatus is the state they all share: CAN marks a ready ad
 * and DONE ends the run, so later failures, emissions or the timeout do not call the callback
 * again.
 */
package com.fenvano.ads

import android.app.Activity
import android.app.Dialog
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.base.AdLoadStrategy
import com.fenvano.ads.base.AdStatus
import com.fenvano.ads.interstitial.IntersAdPool
import com.fenvano.ads.interstitial.IntersAdUnit
import com.fenvano.ads.openapp.AppOpenAdPool
import com.fenvano.ads.openapp.AppOpenAdUnit
import com.fenvano.ads.utils.DialogUtils
import com.fenvano.ads.utils.NetworkUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object SplashWaterfallAds {

    /**
     * These stay null until setup runs with isEnabled true and a non-null id; a null pool makes
     * start treat that ad type as failed.
     */
    private var appOpenPool: AppOpenAdPool? = null
    private var intersPool: IntersAdPool? = null

    /**
     * Read by the timeout job each time it starts its delay, so a new value takes effect at the
     * next resume.
     */
    private var skipTimeout = 23000L
    /**
     * How long the full-screen dialog stays up before an interstitial is shown, here 1.2 seconds.
     */
    private val loadingDialogTimeout = 1200L
    private var adCollectJob: Job? = null
    private var timeoutJob: Job? = null
    /**
     * Reset to INIT by start and written by the load listeners, the collector and the timeout;
     * collectors outside this object can watch it too.
     */
    var showStatus = MutableStateFlow(ShowStatus.INIT)

    enum class ShowStatus {
        INIT,   // Initial state - no action taken
        FAIL,
        CAN,    // One ad is ready and waiting to be shown
        DONE    // Ad has been shown or process completed
    }

    /**
     * Sets the timeout duration for skipping ad display.
     * @param timeout Time in milliseconds after which ads will be skipped (default: 23000ms)
     */
    fun setSkipTimeout(timeout: Long) {
        // No range check is made here; the value goes straight to delay.
        skipTimeout = timeout
    }

    /**
     * Sets up ad units for the splash waterfall.
     * @param openApp App Open ad unit ID (can be null)
     * @param inters Interstitial ad unit ID (can be null)
     * @param alias Alias given to the ad units and used as prefix for the pool aliases
     * @param isEnabled Setup is skipped when false
     */
    fun setup(openApp: String?, inters: String?, alias: String, isEnabled: Boolean) {

        // Returning here leaves any pools from an earlier setup call in place.
        if (!isEnabled) return

        // A null id gives a null unit and so a null pool, which replaces any pool from an earlier
        // call.
        val appOpenAdUnit = openApp?.let { AppOpenAdUnit(openApp, alias) }
        val intersAdUnit = inters?.let { IntersAdUnit(inters, alias) }

        // Each pool holds a single unit, and its alias gets a suffix: with alias "splash" the
        // pools are "splash_appopen" and "splash_inters".
        appOpenPool = appOpenAdUnit?.let { adUnit ->
            AppOpenAdPool(
                adList = arrayOf(adUnit),
                alias = alias + "_appopen",
                adLoadStrategy = AdLoadStrategy.Alternative,
                true
            )
        }

        intersPool = intersAdUnit?.let { adUnit ->
            IntersAdPool(
                adList = arrayOf(adUnit),
                alias = alias + "_inters",
                adLoadStrategy = AdLoadStrategy.Alternative,
                enabled = true
            )
        }
    }

    /**
     * Loads and shows one splash ad for the given owner, then reports the outcome through callback
     * with nextAction and/or adClosed.
     */
    fun start(
        context: Activity,

        lifeCycleOwner: LifecycleOwner,
        callback: AdCallback? = null,

        strategy: AdLoadStrategy = AdLoadStrategy.Alternative
    ) {
        var isOnline = false
        // runBlocking blocks the thread that called start until the connectivity check returns.
        runBlocking {
            isOnline = NetworkUtils.hasInternetConnection()
        }
        if (!isOnline) {
            // When offline, only adClosed is called; the no-pool path below calls nextAction as
            // well.
            callback?.adClosed("")
            Log.e("ads_splash", "No internet connection")
            return
        }
        if (appOpenPool == null && intersPool == null) {
            callback?.nextAction()
            callback?.adClosed("")
            return
        }
        // A DONE left from a previous run would block every branch of the collector, so the state
        // is reset before loading.
        showStatus.value = ShowStatus.INIT
        when (strategy) {
            // Both pools load at once, each with a 25 second timeout and up to 2 attempts.
            AdLoadStrategy.Parallel -> {
                lifeCycleOwner.lifecycleScope.launch {
                    appOpenPool?.loadAds(
                        context = context,
                        timeout = 25000L,
                        retryCount = 2,
                    )
                }

                lifeCycleOwner.lifecycleScope.launch {
                    intersPool?.loadAds(
                        context = context,
                        timeoutMsPerAd = 25000L,
                        maxAttemptsPerAd = 2,
                    )
                }
            }

            // App-open ads load first. Interstitials load only after every app-open ad has failed,
            // or at once when there is no app-open pool.
            AdLoadStrategy.Alternative -> {
                lifeCycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    Log.e("@@@XXX", "EEEEEEEEEEEEEEEEEEEEEE")
                    // Without an app-open pool, nothing would start the interstitials: they load
                    // at once.
                    if (appOpenPool == null) intersPool?.loadAds(context = context, timeoutMsPerAd = 25000L, maxAttemptsPerAd = 2)
                    appOpenPool?.loadAds(
                        context = context,
                        timeout = 25000L,
                        retryCount = 2,
                        callback = object : AppOpenAdListenerForAlternative() {
                            // The waterfall step: app-open has given up, so the interstitial pool
                            // is tried with the same limits.
                            override fun onAllAdsFailedToLoad() {
                                intersPool?.loadAds(
                                    context = context,
                                    timeoutMsPerAd = 25000L,
                                    maxAttemptsPerAd = 2,
                                    callback = object : IntersAdListenerForAlternative() {
                                        override fun onAllAdsFailedToLoad() {
                                            // DONE keeps the collector and the timeout from
                                            // calling these a second time.
                                            if (showStatus.value == ShowStatus.DONE) return
                                            showStatus.value = ShowStatus.DONE
                                            callback?.nextAction()
                                            callback?.adClosed("")
                                        }

                                        // After the first failure the pool is asked again with one
                                        // attempt.
                                        override fun onFirstAdFailedToLoad() {
                                            intersPool?.loadAds(
                                                context = context,
                                                timeoutMsPerAd = 25000L,
                                                maxAttemptsPerAd = 1
                                            )
                                        }

                                        override fun onAdsAreReadyToShow() {
                                            // Setting CAN here means the collector later skips the
                                            // dialog and the delay for an interstitial.
                                            showStatus.value = ShowStatus.CAN
                                        }

                                        override fun onAdsLoadedSuccessfully(numberOfLoadedAds: Int) {
                                            showStatus.value = ShowStatus.CAN
                                        }

                                    }
                                )
                            }

                            override fun onFirstAdFailedToLoad() {
                                // The app-open counterpart of the interstitial retry, again with a
                                // single attempt.
                                appOpenPool?.loadAds(
                                    context = context,
                                    timeout = 25000L,
                                    retryCount = 1
                                )
                            }

                            override fun onAdsAreReadyToShow() {
                                showStatus.value = ShowStatus.CAN
                            }

                            override fun onAdsLoadedSuccessfully(numberOfLoadedAds: Int) {
                                showStatus.value = ShowStatus.CAN
                            }
                        }
                    )
                }
            }

            else -> {}
        }
        // This runs only while RESUMED. Pausing cancels the block, and resuming starts it again
        // with a fresh dialog variable. Once showStatus is DONE, the timeout is cancelled.
        adCollectJob = lifeCycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            lifeCycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // This is kept outside the collect lambda so the show listener, which runs after the
                // lambda has returned, can still dismiss the dialog.
                var dialog: Dialog? = null
                // A missing pool counts as Failure. With no interstitial pool, for example, an
                // app-open failure alone reaches the all-failed branch.
                combine(
                    appOpenPool?.statusFlow ?: flowOf(AdStatus.Failure),
                    intersPool?.statusFlow ?: flowOf(AdStatus.Failure),
                    showStatus
                ) { appOpenStatus, intersStatus, shouldShowStatus ->
                    Triple(appOpenStatus, intersStatus, shouldShowStatus)
                }.collect { (appOpenStatus, intersStatus, shouldShowStatus) ->
                    if (shouldShowStatus == ShowStatus.DONE) timeoutJob?.cancel()
                    Log.e(
                        "ads_splash",
                        "appOpenStatus = $appOpenStatus, intersStatus = $intersStatus, shouldShow = ${showStatus.value}, shouldShowStatus = $shouldShowStatus"
                    )
                    // Branch order sets priority: a ready app-open ad wins even when an
                    // interstitial is ready too.
                    when {

                        appOpenStatus == AdStatus.Ready && showStatus.value != ShowStatus.DONE -> {
                            if (showStatus.value != ShowStatus.CAN) {
                                // This lets other observers see CAN before the ad is requested.
                                showStatus.value = ShowStatus.CAN
                            }
                            if (showStatus.value == ShowStatus.CAN) {
                                appOpenPool?.showAds(
                                    context,
                                    false,
                                    false,
                                    object : AppOpenAdShowListener() {
                                        override fun onAppOpenAdsLifeCycleEvent(event: LifecycleEvent) {
                                            super.onAppOpenAdsLifeCycleEvent(event)
                                            // The dialog exists here only if the interstitial
                                            // branch opened one earlier in this resumed period.
                                            if (event == LifecycleEvent.AdReadyForImpression || event == LifecycleEvent.AdFailedToShow) {
                                                dialog?.dismiss()
                                            }
                                            when (event) {
                                                // A dismissed ad only closes the splash; a failed
                                                // show also calls nextAction first.
                                                LifecycleEvent.AdDismissed -> callback?.adClosed("")
                                                LifecycleEvent.AdFailedToShow -> {
                                                    callback?.nextAction();callback?.adClosed("")
                                                }

                                                else -> {}
                                            }
                                        }
                                    }
                                )
                                // DONE is set as soon as showAds returns, before any listener
                                // event. The resulting emission reaches the cancel at the top of
                                // collect and stops the timeout.
                                showStatus.value = ShowStatus.DONE
                            }
                        }

                        (appOpenStatus == AdStatus.Failure || appOpenStatus == AdStatus.Loading)
                                && intersStatus == AdStatus.Ready
                                && showStatus.value != ShowStatus.DONE -> {

                            // This runs only when no load listener has set CAN yet. If one already
                            // has, there is no dialog and no delay, and the ad is shown directly.
                            if (showStatus.value != ShowStatus.CAN) {
                                showStatus.value = ShowStatus.CAN
                                dialog = DialogUtils.showFullScreenDialog(context)

                                delay(loadingDialogTimeout)
                                Log.e("ads_splash", "loadingggggggg")
                            }
                            // After the 1.2 second delay the status may be DONE, for example from
                            // the timeout, and then nothing is shown.
                            if (showStatus.value == ShowStatus.CAN) {
                                intersPool?.showAds(
                                    context,
                                    false,
                                    false,
                                    object : InterstitialShowCallback() {
                                        override fun onInterstitialLifeCycleEvent(event: LifecycleEvent) {
                                            super.onInterstitialLifeCycleEvent(event)
                                            if (event == LifecycleEvent.AdReadyForImpression || event == LifecycleEvent.AdFailedToShow) {
                                                dialog?.dismiss()

                                            }
                                            when (event) {

                                                LifecycleEvent.AdDismissed -> callback?.adClosed("")
                                                LifecycleEvent.AdFailedToShow -> {
                                                    callback?.nextAction();callback?.adClosed("")
                                                }

                                                else -> {}
                                            }
                                        }
                                    }
                                )
                                // As in the app-open branch, this marks the run finished and
                                // cancels the timeout through the next emission.
                                showStatus.value = ShowStatus.DONE
                            }
                        }

                        // Runs once: DONE keeps later emissions, and the failure listener, from
                        // calling back again.
                        intersStatus == AdStatus.Failure
                                && appOpenStatus == AdStatus.Failure
                                && showStatus.value != ShowStatus.DONE -> {
                            showStatus.value = ShowStatus.DONE
                            callback?.nextAction()
                            callback?.adClosed("")
                        }
                    }
                }
            }
        }

        // The delay starts over at each resume: with the default 23000 ms, pausing at 20 seconds
        // and resuming gives another full 23 seconds.
        timeoutJob = lifeCycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            lifeCycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                delay(skipTimeout)
                Log.d("ads_SplashWaterfallAds", "Ads loading took too long, skipping")
                // Stopping the collector keeps an ad that becomes ready later from being shown
                // after the splash is skipped.
                adCollectJob?.cancel()
                // Cancelling its own job takes effect only at the next suspension point, so the
                // two callbacks below still run. DONE keeps a later load failure from calling
                // them again.
                timeoutJob?.cancel()
                showStatus.value = ShowStatus.DONE
                callback?.nextAction()
                callback?.adClosed("")
            }
        }
    }

}
