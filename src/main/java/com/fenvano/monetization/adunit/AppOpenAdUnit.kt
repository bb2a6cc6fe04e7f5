/*
 * Loads and shows a single app open ad, using the status flow and ad slot inherited from AdUnit.
 * loadAd runs on the main dispatcher, and internalLoadAd turns the SDK's callback-based load into
 * a coroutine. Loads are retried inside one overall timeout, and the result is recorded as the ad,
 * its load time, and a status of Ready or Failure. showAd only acts when the status is Ready,
 * wiring the caller's callbacks into the ad before showing it. In every other case it goes
 * straight to onNextAction, so a successful load must come before showAd.
 */
package com.fenvano.monetization.adunit

import android.app.Activity
import android.content.Context
import android.util.Log
import com.fenvano.monetization.AppOpenResumeManager
import com.fenvano.monetization.callback.appOpenLoadCallback
import com.fenvano.monetization.callback.fullscreenContentCallback
import com.fenvano.monetization.enums.AdStatus
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import ads.load.AppOpenCancelCallback
import ads.load.AppOpenLoadFailureCallback
import ads.load.AppOpenLoadSuccessCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.suspendCancellableCoroutine

private const val TAG = "AppOpenAdUnit"

class AppOpenAdUnit(
    id: String,
    name: String,
) : AdUnit<AppOpenAd>(id, name) {

    /**
     * Suspends until one of the load callbacks resumes the continuation; the result's first
     * component is the loaded ad or null, and loadAd treats null as a failed attempt.
     */
    private suspend fun internalLoadAd(context: Context) = suspendCancellableCoroutine {
        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            context,
            id,
            request,
            appOpenLoadCallback(
                AppOpenLoadSuccessCallback(this, it),
                AppOpenLoadFailureCallback(this, it)
            )
        )
        // Registered so that a cancellation, including one caused by the timeout in loadAd, is
        // passed to the cancel callback together with this unit.
        it.invokeOnCancellation(AppOpenCancelCallback(this))
    }


    /**
     * Returns true when an ad was loaded or no load was needed, and false when every attempt
     * failed or the timeout elapsed; timeout is in milliseconds and covers all attempts together.
     */
    suspend fun loadAd(context: Context, timeout: Long = 30000L, retries: Int = 0): Boolean {
        Log.i(TAG, "loadAd: $name")
        if (shouldLoadAd()) {
            Log.i(TAG, "loadAd: $name loading")
            _statusFlow.value = AdStatus.Loading
            return withContext(Dispatchers.Main) {
                withTimeoutOrNull(timeout) {
                    // Retry until an ad is loaded or the retries run out
                    var remainingRetries = retries
                    var adResult = internalLoadAd(context = context)
                    // retries counts extra attempts after the first: with retries = 2 there are at
                    // most three loads, all inside the same timeout window.
                    while (adResult.first == null && remainingRetries > 0) {
                        adResult = internalLoadAd(context = context)
                        remainingRetries--
                    }
                    adResult.first
                }.also {
                    if (it != null) {
                        this@AppOpenAdUnit.ad = it
                        adLoadedTimestamp = System.currentTimeMillis()
                        _statusFlow.value = AdStatus.Ready
                    } else {
                        _statusFlow.value = AdStatus.Failure
                    }
                } != null
            }
        } else {
            Log.i(TAG, "loadAd: $name doesn't need to be loaded")
            // The status is left unchanged on this path.
            return true
        }
    }

    fun showAd(
        activity: Activity,
        onNextAction: () -> Unit,
        onAdShowed: () -> Unit,
        onAdClosed: () -> Unit,
        onAdClicked: () -> Unit,
        onAdFailedToShow: (AdError) -> Unit,
        onAdImpression: () -> Unit,
    ) {
        Log.d(TAG, "showAd: $name")
        when (status) {
            AdStatus.None, AdStatus.Loading -> Log.e(TAG, "showAd: $name not ready")
            AdStatus.Shown -> Log.e(TAG, "showAd: $name already shown")
            AdStatus.Failure -> Log.e(TAG, "showAd: $name failed to load")
            AdStatus.Ready -> {
                // A Ready status with a null ad skips the show and falls through to onNextAction
                // below.
                ad?.apply {
                    fullScreenContentCallback =
                        fullscreenContentCallback(
                            {
                                onAdClicked()
                                AppOpenResumeManager.disableAppOpenResumeOnce()
                            },
                            onAdClosed,
                            {
                                onAdFailedToShow(it)
                                // onNextAction runs when the ad fails to show or once it is
                                // showing, not when it closes, so the caller's flow continues
                                // while the ad is on screen.
                                onNextAction()
                            },
                            {
                                onAdImpression()
                                // Marking Shown on impression makes any later showAd call log
                                // "already shown" and go straight to onNextAction.
                                _statusFlow.value = AdStatus.Shown
                            },
                            {
                                onAdShowed()
                                onNextAction()
                            }
                        )
                    show(activity)
                    // Returning here keeps the fallback below from calling onNextAction; for this
                    // path the callbacks above call it instead.
                    return
                }
            }
        }
        onNextAction()
    }
}
