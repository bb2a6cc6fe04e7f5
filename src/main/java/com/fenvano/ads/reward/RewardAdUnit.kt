/*
 * Loads and shows one rewarded ad for a unit id. fetchAd wraps RewardedAd.load in a
 * suspendCancellableCoroutine and resumes with the ad, or with null after reporting adFailed.
 * loadAd runs fetchAd through the base class's loadWithRetries. showAd takes the ad held by the
 * base class and installs a FullScreenContentCallback that forwards each event to the caller's
 * AdCallback. It then shows the ad and passes earned rewards to onUserEarnedReward.
 */
package com.fenvano.ads.reward

import android.app.Activity
import android.content.Context
import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.base.AdStatus
import com.fenvano.ads.base.AdUnit
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import reward.RewardLoadCancelLogger

class RewardAdUnit(val adUnitId: String, val label: String? = null) : AdUnit<RewardedAd>(adUnitId) {
    val tag = "ads_RewardAdUnit"

    private suspend fun fetchAd(context: Context, callback: AdCallback?): RewardedAd? = suspendCancellableCoroutine { continuation ->
        RewardedAd.load(context, adUnitId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                continuation.resume(ad)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                callback?.adFailed(adUnitId, error)
                continuation.resume(null)
            }
        })
        continuation.invokeOnCancellation(RewardLoadCancelLogger(this))
    }

    override suspend fun loadAd(context: Context, timeoutMillis: Long, retryCount: Int, callback: AdCallback?): Boolean =
        loadWithRetries(timeoutMillis, retryCount) { fetchAd(context, callback) }

    fun showAd(activity: Activity, onUserEarnedReward: (RewardItem) -> Unit, callback: AdCallback?) {
        // The ad is copied to a local so that the null check and the later show use the same
        // instance.
        val ad = adInstance
        if (!isAdReady || ad == null) {
            // When no ad is ready, nextAction comes first and then adFailToShow with code -1. A
            // label of "main" gives the message "main not ready", and a null label gives "null not
            // ready".
            callback?.nextAction()
            callback?.adFailToShow(adUnitId, AdError(-1, "$label not ready", ""))
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                // The unit is marked Shown before the caller's adShown runs.
                _adStatus.value = AdStatus.Shown
                callback?.adShown(adUnitId)
            }

            override fun onAdImpression() {
                callback?.adImpression(adUnitId)
            }

            override fun onAdClicked() {
                callback?.adClicked(adUnitId)
            }

            // A dismissal reports only adClosed, while a failed show sends nextAction before
            // adFailToShow.
            override fun onAdDismissedFullScreenContent() {
                callback?.adClosed(adUnitId)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                callback?.nextAction()
                callback?.adFailToShow(adUnitId, error)
            }
        }
        // Each reward the SDK grants goes to onUserEarnedReward. The other events go through the
        // callback installed above.
        ad.show(activity) { onUserEarnedReward(it) }
    }
}
