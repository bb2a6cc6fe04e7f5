/*
 * Gates an interstitial ad unit behind the base wrapper's enabled flag. When the flag is off,
 * loadAd returns false without calling the unit and showAd only invokes onNextAction. Otherwise
 * both calls are forwarded, and the name only labels log lines.
 */
package com.fenvano.monetization.adwrapper

import android.app.Activity
import android.content.Context
import android.util.Log
import com.fenvano.monetization.adunit.InterstitialAdUnit
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd

class InterstitialAdWrapper constructor(
    adUnit: InterstitialAdUnit,
    val name: String
) : AdWrapper<InterstitialAd, InterstitialAdUnit>(adUnit) {


    /**
     * The defaults of 30000 for timeOut and 0 for maxRetry go to the unit as given, and the
     * wrapper adds no timing or retry of its own.
     */
    suspend fun loadAd(
        context: Context,
        timeOut: Long = 30000L,
        maxRetry: Int = 0
    ): Boolean {
        return if (!enabled) {
            Log.i("InterstitialAdWrapper", "loadAd: $name is disabled")
            false
        } else {
            adUnit.loadAd(context, timeOut, maxRetry)
        }
    }

    fun showAd(
        activity: Activity,
        onAdClosed: () -> Unit,
        onNextAction: () -> Unit,
        onInterstitialShow: () -> Unit,
        onAdFailedToShow: (AdError) -> Unit,
        onAdImpression: () -> Unit,
        onAdClicked: () -> Unit
    ) {
        Log.d("InterstitialAdWrapper", "showAds group:$name")
        if (!enabled) {
            Log.e("InterstitialAdWrapper", "showAd: $name is disabled")
            // This is the only callback run on the disabled path, and no ad callbacks follow it.
            onNextAction()
        } else {
            adUnit.showAd(
                activity = activity,
                onNextAction = onNextAction,
                onAdShowed = onInterstitialShow,
                onAdClosed = onAdClosed,
                onAdClicked = onAdClicked,
                onAdFailedToShow = onAdFailedToShow,
                onAdImpression = onAdImpression,
            )
        }
    }


}
