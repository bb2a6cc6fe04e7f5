/*
 * Gates a rewarded ad unit behind the base wrapper's enabled flag. When the flag is off, loadAd
 * returns false and showAd calls onAdClosed, because this show method has no next-action callback.
 * The name is private and only appears in log lines.
 */
package com.fenvano.monetization.adwrapper

import android.app.Activity
import android.content.Context
import android.util.Log
import com.fenvano.monetization.adunit.RewardAdUnit
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd

class RewardAdWrapper constructor(
    adUnit: RewardAdUnit,
    private val name: String
) : AdWrapper<RewardedAd, RewardAdUnit>(adUnit) {


    suspend fun loadAd(
        context: Context,
    ): Boolean {
        return if (!enabled) {
            Log.i("RewardAdGroup", "loadAd: $name is disabled")
            false
        } else {
            adUnit.loadAd(context)
        }
    }

    fun showAd(
        activity: Activity,
        onAdClosed: () -> Unit,
        onUserEarnedReward: (RewardItem) -> Unit,
        onAdFailedToShow: (AdError) -> Unit,
        onAdShowed: (String) -> Unit,
        onAdImpression: (String) -> Unit,
        onAdClicked: (String) -> Unit
    ) {
        Log.d("RewardAdGroup", "showAd: $name")
        if (!enabled) {
            Log.e("RewardAdGroup", "showAd: $name disabled")
            // On the disabled path onUserEarnedReward is never called, so onAdClosed is the only
            // signal that this show attempt has finished.
            onAdClosed()
        } else {
            // The String-typed callbacks are forwarded unchanged, and the unit decides what string
            // it supplies to them.
            adUnit.showAd(
                activity = activity,
                onAdClosed = onAdClosed,
                onUserEarnedReward = onUserEarnedReward,
                onAdFailedToShow = onAdFailedToShow,
                onAdShowed = onAdShowed,
                onAdImpression = onAdImpression,
                onAdClicked = onAdClicked
            )
        }


    }

}
