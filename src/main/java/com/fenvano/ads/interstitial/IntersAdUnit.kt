/*
 * Loads and shows one Google Mobile Ads interstitial, tracking its progress in the inherited ad
 * status. loadAd turns the SDK's callback-based load into the suspending fetchAd and retries it
 * with growing pauses, all under one overall timeout. It then stores the ad and its load time and
 * sets the status to Ready or Failure. showAd first checks the minimum interval since
 * lastShownTimestamp. It then shows a Ready ad with paid and full-screen callbacks attached, or
 * tells the AdCallback why nothing was shown.
 */
package com.fenvano.ads.interstitial

import android.app.Activity
import android.content.Context
import android.util.Log
import com.fenvano.AnalyticsManager
import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.base.AdStatus
import com.fenvano.ads.base.AdUnit
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import ads.interstitial.InterstitialLoadCancelLogger
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class IntersAdUnit(id: String,
                   val label: String? = null,
                   val minShowIntervalMs: Int = 0)
    : AdUnit<InterstitialAd>(id) {

    val adUnitId: String = id

    /**
     * Suspends until the SDK reports a result and resumes with the ad, or with null on failure. A
     * failure reaches callback.adFailed only when attempt is 1 or less, which in loadAd is the
     * last retry, or the only call when tries is 0 or 1.
     */
    private suspend fun fetchAd(context: Context, callback: AdCallback?, attempt: Int): InterstitialAd? = suspendCancellableCoroutine { continuation ->
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.e(TAG, "loadAd: $label onAdFailedToLoad: ${error.message}")
                super.onAdFailedToLoad(error)
                if (attempt <= 1) callback?.adFailed(adUnitId, error)
                continuation.resume(null)
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                super.onAdLoaded(ad)
                Log.e(TAG, "loadAd: $label onAdLoaded")
                AnalyticsManager.logEvent("${label}_loaded")
                continuation.resume(ad)
            }
        })

        // Registered so a cancelled load, for example from loadAd's timeout, is passed to the
        // logger.
        continuation.invokeOnCancellation(InterstitialLoadCancelLogger(this))
    }

    override suspend fun loadAd(context: Context, timeoutMS: Long, tries: Int, callback: AdCallback?): Boolean {
        Log.i(TAG, "loadAd $label")

        // Returns true without loading when shouldLoadAd reports that no load is needed.
        if (shouldLoadAd().not()) {
            Log.i(TAG, "loadAd: $label doesn't need to be loaded")
            return true
        }

        Log.i(TAG, "loadAd: $label loading")
        _adStatus.value = AdStatus.Loading
        return withContext(Dispatchers.Main) {
            // One timeout covers every fetch and pause together; on expiry the pending fetch is
            // cancelled and loadedAd becomes null.
            val loadedAd = withTimeoutOrNull(timeoutMS) {
                var remaining = tries

                adInstance = fetchAd(context, callback, remaining)

                // With tries = 3 and every load failing, fetches run with attempt 3, 3, 2, 1, and
                // pauses of 100, 200 and 300 ms follow the last three.
                while (adInstance == null && remaining > 0) {
                    adInstance = fetchAd(context, callback, remaining)
                    remaining--
                    // wait longer after each retry
                    withContext(Dispatchers.Default) {
                        // The pause runs after every loop fetch, even one that succeeded, and runs
                        // off the main dispatcher.
                        delay((tries - remaining) * 100L)
                    }
                }

                adInstance
            }

            return@withContext if (loadedAd != null) {
                adInstance = loadedAd
                adLoadedTimestamp = System.currentTimeMillis()
                _adStatus.value = AdStatus.Ready
                true
            } else {
                _adStatus.value = AdStatus.Failure
                false
            }
        }
    }

    /**
     * Starts at 0, so the first showAd always passes the interval check.
     */
    var lastShownTimestamp = 0L

    fun showAd(activity: Activity, callback: AdCallback? = null) {
        Log.d(TAG, "showAd: $label")

        // For example, with minShowIntervalMs = 30000 and the last show 10 s ago, the ad is
        // skipped and the callback is told it closed.
        if (System.currentTimeMillis() - lastShownTimestamp < minShowIntervalMs) {
            Log.e(TAG, "showAd: $label not enough time")
            callback?.nextAction()
            callback?.adClosed(adUnitId)
            return
        }

        // Every status except Ready calls nextAction and then reports a failure to show with code
        // -1.
        when(adStatus.value) {
            AdStatus.Ready -> {
                val interAd = adInstance

                if (interAd == null) {
                    Log.i(AD_TAG, "${TAG} interAd null")
                    callback?.nextAction()
                    callback?.adFailToShow(adUnitId, AdError(-1, "interAd null", ""))
                    return
                }

                // Both listeners are set before show so that revenue and full-screen events reach
                // this callback.
                interAd.setOnPaidEventListener { paidEvent ->
                    reportPaidEvent(callback, interAd, this, paidEvent)
                }
                interAd.fullScreenContentCallback = ShowAdCallback(callback, this)
                interAd.show(activity)
            }
            AdStatus.None, AdStatus.Loading -> {
                Log.e(TAG, "showAd: ${TAG} $label not ready")
                callback?.nextAction()
                callback?.adFailToShow(adUnitId, AdError(-1, "$label not ready", ""))
            }
            AdStatus.Shown -> {
                Log.e(TAG, "showAd: ${TAG} $label already shown")
                callback?.nextAction()
                callback?.adFailToShow(adUnitId, AdError(-1, "$label already shown", ""))
            }
            AdStatus.Failure -> {
                Log.e(TAG, "showAd: ${TAG} $label failed to load")
                callback?.nextAction()
                callback?.adFailToShow(adUnitId, AdError(-1, "$label failed to load", ""))
            }
        }
    }

    companion object {
        private const val TAG = "ads_IntersAdUnit"
        private const val AD_TAG = "@@@XXX"

        /**
         * Revenue goes both to the caller's callback and to analytics, keyed by the ad unit id.
         */
        private fun reportPaidEvent(callback: AdCallback?, interAd: InterstitialAd, intersAdUnit: IntersAdUnit, adValue: AdValue) {
            callback?.adPaid(adValue, interAd.responseInfo)
            AnalyticsManager.onAdPaid(intersAdUnit.adUnitId, adValue.valueMicros, adValue.currencyCode, adValue.precisionType)
        }
    }

}
