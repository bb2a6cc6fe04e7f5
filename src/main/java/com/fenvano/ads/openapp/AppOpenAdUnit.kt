/*
 * Loads and shows one Google Mobile Ads app open ad for a single ad unit id, and tracks its
 * progress in the inherited status flow. loadAd sets the status to Loading and then to Ready or
 * Failure. It keeps calling fetchAd until an ad arrives, the retries run out or the timeout
 * expires. fetchAd turns the SDK's load callback into a suspending call and wires paid-event
 * reporting. showAd acts only in the Ready state, and every other path ends in the callback's
 * nextAction.
 */
package com.fenvano.ads.openapp

import android.app.Activity
import android.content.Context
import android.util.Log
import com.fenvano.AnalyticsManager
import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.base.AdStatus
import com.fenvano.ads.base.AdUnit
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A concrete unit of an app open ad.
 *
 * Handles the loading and showing of an app open ad.
 * */
class AppOpenAdUnit(
    private val id: String,
    val label: String? = null,
) : AdUnit<AppOpenAd>(id) {

    val logTag = "ads_AppOpenAdUnit"

    /**
     * Returns true when an ad was fetched or when shouldLoadAd says no load is needed. Returns
     * false on failure or timeout, so a caller trying units in turn can stop at the first true.
     */
    override suspend fun loadAd(
        context: Context,
        timeout: Long,
        retryCount: Int,
        callback: AdCallback?,
    ): Boolean {
        Log.i(logTag, "loadAd: $label")
        if (shouldLoadAd()) {
            Log.i(logTag, "loadAd: $label loading")
            _adStatus.value = AdStatus.Loading

            // The whole fetch runs on the main dispatcher, so the SDK load call and the status
            // updates happen there.
            return withContext(Dispatchers.Main) {
                // The timeout covers all attempts and delays together. When it expires, the block
                // yields null and the unit ends in Failure.
                val fetchedAd = withTimeoutOrNull(timeout) {
                    // Retry the fetch with a growing delay until an ad is loaded or no retries are left
                    var retries = retryCount
                    adInstance = fetchAd(context, callback)
                    // Makes at most 1 + retryCount fetches. With retryCount 2 and every fetch
                    // failing: the second fetch leaves retries at 1 and is followed by a 100 ms
                    // wait. The third fetch leaves retries at 0 and is followed by a 200 ms wait,
                    // and then the loop stops.
                    while (adInstance == null && retries > 0) {
                        adInstance = fetchAd(context, callback)
                        retries--

                        withContext(Dispatchers.Default) {
                            // The wait follows each retry fetch, even one that just succeeded,
                            // before the loop condition is checked again.
                            delay(100 * (retryCount - retries).toLong())
                        }
                    }

                    adInstance
                }

                if (fetchedAd != null) {
                    adInstance = fetchedAd
                    // The load time is recorded only on success.
                    adLoadedTimestamp = System.currentTimeMillis()
                    _adStatus.value = AdStatus.Ready
                } else {
                    _adStatus.value = AdStatus.Failure
                }

                return@withContext fetchedAd != null
            }
        } else {
            Log.i(logTag, "loadAd: $label doesn't need to be loaded")
            return true
        }
    }

    /**
     * Suspends until the SDK reports a load result, then resumes with the ad, or with null on
     * failure.
     */
    private suspend fun fetchAd(context: Context, callback: AdCallback?): AppOpenAd? =
        suspendCancellableCoroutine { continuation ->
            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                context,
                id,
                request,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        super.onAdLoaded(ad)
                        // Each paid event of the loaded ad goes both to the caller's callback and
                        // to AnalyticsManager under this unit's id.
                        ad.setOnPaidEventListener { adValue ->
                            callback?.adPaid(adValue)
                            AnalyticsManager.onAdPaid(id, adValue.valueMicros, adValue.currencyCode, adValue.precisionType)
                        }
                        AnalyticsManager.logEvent("${label}_loaded")
                        continuation.resume(ad)
                    }

                    override fun onAdFailedToLoad(err: LoadAdError) {
                        Log.e(logTag, "loadAd: $label onAdFailedToLoad: " + err.message)
                        super.onAdFailedToLoad(err)
                        callback?.adFailed(id, err)
                        continuation.resume(null)
                    }
                },
            )
            // On cancellation, such as the timeout in loadAd, only a log line is written.
            continuation.invokeOnCancellation {
                Log.i(logTag, "loadAd: $label cancelled")
            }
        }

    /**
     * Asks the unit to show the loaded ad.
     *
     * @param activity an activity where the ad can be shown.
     * @param callback a callback to receive the ad events.
     * */
    fun showAd(activity: Activity, callback: AdCallback? = null) {
        Log.d(logTag, "showAd: $label - status: ${adStatus.value}")

        // Every state except Ready hands control on through nextAction without showing anything.
        when (adStatus.value) {
            AdStatus.None, AdStatus.Loading -> {
                Log.e(logTag, "showAd: $label not ready")
                callback?.nextAction()
            }

            AdStatus.Failure -> {
                Log.e(logTag, "showAd: $label failed to load")
                callback?.nextAction()
            }

            AdStatus.Shown -> {
                Log.e(logTag, "showAd: $label already shown")
                callback?.nextAction()
            }

            AdStatus.Ready -> {
                // If the status is Ready but no ad instance is held, nextAction is called instead.
                adInstance?.let { ad ->
                    ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdShowedFullScreenContent() {
                            // Once the ad is displayed, later showAd calls take the Shown branch.
                            _adStatus.value = AdStatus.Shown
                        }

                        // The caller continues only after the user dismisses the ad, or right away
                        // when showing fails.
                        override fun onAdDismissedFullScreenContent() {
                            callback?.nextAction()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            callback?.nextAction()
                        }
                    }
                    ad.show(activity)
                } ?: callback?.nextAction()
            }
        }
    }
}
