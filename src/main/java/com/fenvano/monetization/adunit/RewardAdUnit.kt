/*
 * Loads and shows one rewarded ad on top of the shared AdUnit state. Loading goes through the base
 * load, which sets Loading and then either Ready with the ad or Failure. showAd connects the ad's
 * full-screen events to the caller's lambdas. onAdClosed is reached on every ending: not ready,
 * dismissed or failed to show.
 */
package com.fenvano.monetization.adunit

import ads.load.RewardCancelCallback
import android.app.Activity
import android.content.Context
import com.fenvano.monetization.callback.fullscreenContentCallback
import com.fenvano.monetization.enums.AdStatus
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class RewardAdUnit(
    id: String,
    name: String
) : AdUnit<RewardedAd>(id, name) {

    private suspend fun internalLoadAd(context: Context) = suspendCancellableCoroutine<RewardedAd?> { continuation ->
        RewardedAd.load(context, id, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) = continuation.resume(ad)

            // The load error is discarded, so the base load sees only null and marks the unit
            // Failure.
            override fun onAdFailedToLoad(error: LoadAdError) = continuation.resume(null)
        })
        continuation.invokeOnCancellation(RewardCancelCallback(this))
    }

    suspend fun loadAd(context: Context, timeoutMs: Long = 30_000): Boolean =
        load(timeoutMs) { internalLoadAd(context) }

    /**
     * A unit that holds no ready ad only calls onAdClosed.
     */
    fun showAd(
        activity: Activity,
        onAdClosed: () -> Unit,
        onUserEarnedReward: (RewardItem) -> Unit,
        onAdFailedToShow: (AdError) -> Unit,
        onAdShowed: (String) -> Unit,
        onAdImpression: (String) -> Unit,
        onAdClicked: (String) -> Unit
    ) {
        val rewardedAd = ad
        // Only the status is checked, not the ad's age, so a Ready ad older than four days is
        // still shown.
        if (status != AdStatus.Ready || rewardedAd == null) {
            onAdClosed()
            return
        }
        // The arguments are positional, in the order click, dismiss, fail, impression, showed.
        // Swapping two lambdas would send events to the wrong callback.
        rewardedAd.fullScreenContentCallback = fullscreenContentCallback(
            { onAdClicked(id) },
            onAdClosed,
            { error ->
                onAdFailedToShow(error)
                // After a failed show, the caller gets onAdFailedToShow and then onAdClosed.
                onAdClosed()
            },
            {
                onAdImpression(id)
                // The status becomes Shown at impression. From then on shouldLoadAd is true, so
                // the next loadAd fetches a new ad.
                _statusFlow.value = AdStatus.Shown
            },
            { onAdShowed(id) }
        )
        rewardedAd.show(activity) { onUserEarnedReward(it) }
    }
}
