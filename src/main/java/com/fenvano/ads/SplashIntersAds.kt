/*
 * Shows one interstitial ad over the splash screen. setup builds an IntersAdPool from a single ad
 * unit. start checks connectivity, the pool and the current activity, then starts loading and
 * collects the pool's status while the owner is resumed. On Ready it covers the screen with a
 * dialog, waits loadingScreenTimeout and asks the pool to show the ad, forwarding each event to
 * the caller's callback. A parallel timeout job calls nextAction and adClosed if skipTimeout
 * passes first, and safeForOtherInters stays false from start until a failure, the timeout, or a
 * delay after the ad closes.
 */
package com.fenvano.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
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
import com.fenvano.ads.utils.DialogUtils
import com.fenvano.ads.utils.NetworkUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

@SuppressLint("StaticFieldLeak")
object SplashIntersAds {
    enum class ShowStatus { INIT, FAIL, CAN, DONE }

    private val status = MutableStateFlow(ShowStatus.INIT)
    /**
     * Not tied to any lifecycle, so the delayed reset of safeForOtherInters still runs after the
     * splash activity is gone.
     */
    private var scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private var pool: IntersAdPool? = null
    /**
     * With loadAds given 25000 ms per attempt and 2 attempts, loading can run up to 50000 ms, so
     * this 23000 ms default can fire while loading is still going.
     */
    private var skipTimeout: Long = 23000L
    private var loadingScreenTimeout: Long = 1200
    private var safeForOtherIntersTimeout: Long = 15000L
    private lateinit var allowScreen: Class<*>

    /**
     * Public flag that other interstitial code can read; start sets it false before any ad is
     * shown.
     */
    var safeForOtherInters = true
    /**
     * Set when the pool reports Ready and dismissed on close, on fail-to-show, or in destroy.
     */
    var loadingDialog: Dialog? = null
    private var statusJob: Job? = null
    private var timeoutJob: Job? = null

    fun setSkipTimeout(timeout: Long) {
        skipTimeout = timeout
    }

    fun setLoadingScreenTimeout(timeout: Long) {
        loadingScreenTimeout = timeout
    }

    fun setSafeForOtherIntersTimeout(timeout: Long) {
        safeForOtherIntersTimeout = timeout
    }

    /**
     * After destroy the pool is null, so a later start only calls nextAction and adClosed("")
     * until setup runs again.
     */
    fun destroy() {
        try {
            loadingDialog?.dismiss()
            loadingDialog = null
            pool?.release()
            pool = null
            timeoutJob?.cancel()
            statusJob?.cancel()

            timeoutJob = null
            statusJob = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * splashScreen is recorded even when the splash ad is disabled; in that case the pool keeps
     * whatever value it had, which is null unless an earlier setup created one.
     */
    fun setup(
        intersId: String,
        alias: String,
        isEnableSplashInters: Boolean,
        splashScreen: Class<*>,
    ) {
        allowScreen = splashScreen
        if (!isEnableSplashInters) return
        pool = IntersAdPool(
            arrayOf(IntersAdUnit(intersId, alias)),
            "${alias}_inters",
            AdLoadStrategy.Alternative,
            false,
            true
        )
    }

    fun start(
        act: Activity, lifeCycleOwner: LifecycleOwner, callback: AdCallback? = null
    ) {
        val context = act.applicationContext
        // runBlocking holds the calling thread until the connectivity check finishes.
        val isOnline = runBlocking { NetworkUtils.hasInternetConnection() }
        // Offline, only adClosed("") is called, while a missing pool below gets both nextAction
        // and adClosed("").
        if (!isOnline) {
            callback?.adClosed("")
            Log.e("ads_splash", "No internet connection")
            return
        }
        if (pool == null) {
            callback?.nextAction()
            callback?.adClosed("")
            return
        }
        // Activities other than the one passed to setup return here without any callback.
        if (allowScreen.name != act.javaClass.name) {
            Log.e("ads_splash", "Splash does not allowed show in ${act.javaClass.name}")
            return
        }

        // Loading runs in the owner's lifecycleScope, so it is cancelled when the owner is
        // destroyed.
        lifeCycleOwner.lifecycleScope.launch {
            pool?.loadAds(
                context,
                timeoutMsPerAd = 25000,
                maxAttemptsPerAd = 2,
                callback = callback
            )
        }
        safeForOtherInters = false
        // repeatOnLifecycle stops collecting when the owner drops below RESUMED and starts again
        // on resume; collectLatest cancels the pending delay and show whenever a newer status
        // arrives.
        statusJob = lifeCycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            lifeCycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                pool?.statusFlow?.collectLatest {
                    when (it) {
                        AdStatus.Ready -> {
                            // The dialog goes up before the delay so the screen stays covered
                            // while waiting to show.
                            loadingDialog = DialogUtils.showFullScreenDialog(act)
                            delay(loadingScreenTimeout)
                            pool?.showAds(act, false, false, object : AdCallback() {
                                override fun nextAction() {
                                    callback?.nextAction()
                                }

                                override fun adShown(adUnitId: String) {
                                    fun showLoadingDialog(context: Context){
                                        try {
                                            DialogUtils.loadingContentDialog(context, loadingDialog)
                                        }catch (e: Exception){
                                            e.printStackTrace()
                                        }
                                    }

                                    // One second after the ad appears, the dialog's loading
                                    // content is filled in on the main thread using the
                                    // application context.
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        showLoadingDialog(context)
                                    }, 1000)
                                    // Cancelling both jobs stops further Ready handling and keeps
                                    // the skip callbacks from firing after the ad is already on
                                    // screen.
                                    statusJob?.cancel()
                                    timeoutJob?.cancel()
                                    callback?.adShown(adUnitId)
                                }

                                override fun adClicked(adUnitId: String) {
                                    callback?.adClicked(adUnitId)
                                }

                                override fun adClosed(adUnitId: String) {
                                    try {
                                        Log.e("@@@XXX", "adShown loadingDialog = ${loadingDialog}")
                                        loadingDialog?.dismiss()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    // Other interstitials stay blocked for a while after the splash ad closes
                                    scope.launch {
                                        delay(safeForOtherIntersTimeout)
                                        safeForOtherInters = true
                                    }
                                    callback?.adClosed(adUnitId)
                                }

                                override fun adImpression(adUnitId: String) {
                                    callback?.adImpression(adUnitId)
                                }

                                // Forwards the failure and lifts the block on other interstitials
                                // straight away.
                                override fun adFailed(adUnitId: String, error: AdError) {
                                    safeForOtherInters = true
                                    callback?.adFailed(adUnitId, error)
                                }

                                override fun adPaid(value: AdValue, info: ResponseInfo) {
                                    callback?.adPaid(value, info)
                                }

                                // Records FAIL and removes the covering dialog so the splash
                                // screen is visible again.
                                override fun adFailToShow(adUnitId: String, error: AdError) {
                                    safeForOtherInters = true
                                    callback?.adFailToShow(adUnitId, error)
                                    status.value = ShowStatus.FAIL
                                    try {
                                        loadingDialog?.dismiss()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            })
                        }

                        else -> {}
                    }
                }
            }
        }
        // Gives up on the splash ad if it is not shown within skipTimeout
        timeoutJob = lifeCycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            // Each return to RESUMED restarts this block, so the time spent paused does not count:
            // pausing 10 s in and resuming gives another full 23000 ms by default.
            lifeCycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                delay(skipTimeout)
                Log.d("ads_SplashIntersAds", "Ads loading took too long, skipping")
                statusJob?.cancel()
                // Cancelling its own job ends repeatOnLifecycle, so the skip callbacks run once.
                timeoutJob?.cancel()
                safeForOtherInters = true
                callback?.nextAction()
                callback?.adClosed("")
            }
        }
    }
}
