/*
 * Wraps a caller's AdCallback for an ad shown from a RewardAdPool. Every event is passed on with
 * the same arguments, and two of them add a side effect.
 */
package com.fenvano.ads.reward

import android.app.Activity
import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.openapp.AppOpenManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue

/**
 * Forwards the unit's events; a click skips the next app-open ad and a closed ad reloads the pool.
 */
class RewardShowCallback(
    private val adCallback: AdCallback?,
    private val pool: RewardAdPool,
    private val activity: Activity
) : AdCallback() {
    override fun adPaid(value: AdValue) {
        adCallback?.adPaid(value)
    }

    override fun adShown(adUnitId: String) {
        adCallback?.adShown(adUnitId)
    }

    override fun adImpression(adUnitId: String) {
        adCallback?.adImpression(adUnitId)
    }

    override fun adClicked(adUnitId: String) {
        // This runs before the caller hears of the click.
        AppOpenManager.disableAppOpenResumeOnce()
        adCallback?.adClicked(adUnitId)
    }

    override fun adClosed(adUnitId: String) {
        adCallback?.adClosed(adUnitId)
        // The reload starts after the caller's adClosed returns. It uses the activity held here
        // and passes the same caller callback to the pool.
        pool.loadAds(activity, adCallback = adCallback)
    }

    override fun adFailToShow(adUnitId: String, error: AdError) {
        adCallback?.adFailToShow(adUnitId, error)
    }

    override fun nextAction() {
        adCallback?.nextAction()
    }
}
