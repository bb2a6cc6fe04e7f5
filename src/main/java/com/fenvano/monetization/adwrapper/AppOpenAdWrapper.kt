/*
 * Gates an app open ad unit behind the base wrapper's enabled flag. When the flag is off, loading
 * returns false and showing skips straight to onNextAction. Otherwise both calls pass their
 * arguments to the unit unchanged, and the name only labels log lines.
 */
package com.fenvano.monetization.adwrapper

import android.app.Activity
import android.content.Context
import android.util.Log
import com.fenvano.monetization.adunit.AppOpenAdUnit
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenAdWrapper constructor(
    adUnit: AppOpenAdUnit,
    val name: String
) : AdWrapper<AppOpenAd, AppOpenAdUnit>(adUnit) {

    suspend fun loadAd(
        context: Context,
        timeOut: Long = 30000L,
        maxRetry: Int = 0
    ): Boolean {
        // The flag is read once, at call time, so turning it off later does not stop a load
        // already handed to the unit.
        return if (!enabled) {
            Log.i("AppOpenWrapper", "loadAd: $name is disabled")
            false
        } else {
            adUnit.loadAd(context, timeOut, maxRetry)
        }
    }

    fun showAd(
        activity: Activity,
        onAdClosed: () -> Unit,
        onNextAction: () -> Unit,
        onAdShowed: () -> Unit,
        onAdFailedToShow: (AdError) -> Unit,
        onAdImpression: () -> Unit,
        onAdClicked: () -> Unit
    ) {
        Log.d("AppOpenWrapper", "showAds group:$name")
        // When disabled, only onNextAction runs, so callers must not wait on onAdClosed or
        // onAdFailedToShow to move on.
        if (!enabled) {
            Log.e("AppOpenWrapper", "showAd: $name is disabled")
            onNextAction()
        } else {
            adUnit.showAd(
                activity = activity,
                onNextAction = onNextAction,
                onAdShowed = onAdShowed,
                onAdClosed = onAdClosed,
                onAdClicked = onAdClicked,
                onAdFailedToShow = onAdFailedToShow,
                onAdImpression = onAdImpression,
            )
        }
    }

}
