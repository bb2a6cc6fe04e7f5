/*
 * Loads and shows one full-screen interstitial ad unit, publishing progress through the status
 * flow inherited from AdUnit. loadAd turns the SDK's callback-based load into a suspend call,
 * retries inside a single overall timeout on the main dispatcher, then stores the ad and its load
 * time. showAd branches on that status: states without a usable ad run the caller's next action
 * straight away, while a ready ad is shown with callbacks that relay clicks, failures, impressions
 * and display back to the caller.
 */
package com.fenvano.monetization.adunit

import ads.load.InterstitialCancelCallback
import ads.load.InterstitialLoadFailureCallback
import ads.load.InterstitialLoadSuccessCallback
import android.app.Activity
import android.content.Context
import android.util.Log
import com.fenvano.monetization.AppOpenResumeManager
import com.fenvano.monetization.callback.fullscreenContentCallback
import com.fenvano.monetization.callback.interstitialAdLoadCallback
import com.fenvano.monetization.enums.AdStatus
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class InterstitialAdUnit(
    id: String,
    name: String
) : AdUnit<InterstitialAd>(id, name) {

    /**
     * Suspends until a load callback resumes the continuation it was handed, yielding either an ad
     * or a load error in the pair.
     */
    private suspend fun internalLoadAd(context: Context): Pair<InterstitialAd?, LoadAdError?> {
        return suspendCancellableCoroutine<Pair<InterstitialAd?, LoadAdError?>> { continuation ->
            InterstitialAd.load(
                context,
                id,
                AdRequest.Builder().build(),
                interstitialAdLoadCallback(
                    InterstitialLoadSuccessCallback(this, continuation),
                    InterstitialLoadFailureCallback(this, continuation)
                )
            )

            // Registers cleanup for cancellation, which happens when the timeout in loadAd expires
            // during a load.
            continuation.invokeOnCancellation(InterstitialCancelCallback(this))
        }
    }

    /**
     * The timeout covers all attempts together, not each one; retryCount counts extra attempts, so
     * 2 allows up to 3 loads.
     */
    suspend fun loadAd(context: Context, timeoutMs: Long = 30_000, retryCount: Int = 0): Boolean {
        Log.i("InterstitialAdUnit", "loadAd $name")

        // When no load is needed this returns true without changing the status.
        if (shouldLoadAd()) {
            Log.i("InterstitialAdUnit", "loadAd: $name loading")

            _statusFlow.value = AdStatus.Loading

            return withContext(Dispatchers.Main) {
                // Null both on timeout and when every attempt fails, so both cases end as Failure.
                val ad = withTimeoutOrNull(timeoutMs) {
                    var retries = retryCount
                    var pair = internalLoadAd(context)

                    // Retry until an ad is loaded or the retries run out
                    while (pair.first == null && retries > 0) {
                        pair = internalLoadAd(context)
                        retries--
                    }

                    pair.first
                }

                if (ad != null) {
                    this@InterstitialAdUnit.ad = ad
                    // Stores the load time together with the ad.
                    this@InterstitialAdUnit.adLoadedTimestamp = System.currentTimeMillis()
                    _statusFlow.value = AdStatus.Ready
                    return@withContext true
                } else {
                    _statusFlow.value = AdStatus.Failure
                    return@withContext false
                }
            }
        } else {
            Log.i("InterstitialAdUnit", "loadAd: $name doesn't need to be loaded")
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
        onAdImpression: () -> Unit
    ) {
        Log.d("InterstitialAdUnit", "showAd: $name")

        // Every branch except Ready, and Ready without a stored ad, skips showing and runs
        // onNextAction immediately.
        when (status) {
            AdStatus.None -> {
                Log.e("InterstitialAdUnit", "showAd: $name not ready")
                onNextAction()
                onAdClosed()
            }

            AdStatus.Loading -> {
                Log.e("InterstitialAdUnit", "showAd: $name not ready")
                onNextAction()
                onAdClosed()
            }

            AdStatus.Failure -> {
                Log.e("InterstitialAdUnit", "showAd: $name failed to load")
                onNextAction()
                onAdClosed()
            }

            AdStatus.Ready -> {
                val ad = this@InterstitialAdUnit.ad

                if (ad != null) {
                    ad.setFullScreenContentCallback(
                        fullscreenContentCallback(
                            {
                                onAdClicked()
                                // Runs on every click, after the caller's click handler.
                                AppOpenResumeManager.disableAppOpenResumeOnce()
                            },
                            onAdClosed,
                            { error ->
                                onAdFailedToShow(error)
                                // A failed show ends like a not-ready ad: the caller continues and
                                // is told the ad closed.
                                onNextAction()
                                onAdClosed()
                            },
                            {
                                onAdImpression()
                                // Marking Shown makes later showAd calls skip this ad until it is
                                // loaded again.
                                _statusFlow.value = AdStatus.Shown
                            },
                            {
                                onAdShowed()
                                // The caller continues as soon as the ad is displayed, not when it
                                // closes; onAdClosed is passed through unchanged.
                                onNextAction()
                            }
                        )
                    )

                    ad.show(activity)
                } else {
                    onNextAction()
                    onAdClosed()
                }
            }

            AdStatus.Shown -> {
                Log.e("InterstitialAdUnit", "showAd: $name already shown")
                // Unlike the other non-ready states, onAdClosed is not called here.
                onNextAction.invoke()
            }
        }
    }
}
