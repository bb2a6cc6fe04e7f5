/*
 * Manages a set of interstitial ad units: it loads them either all at once or one after another,
 * and shows the first unit that is ready. showAds checks three things before showing: that the
 * pool is enabled, a shared splash flag, and the pool status. Each refusal calls nextAction and
 * then adClosed with an empty unit id, so the caller can carry on. Loading runs in the given
 * coroutine scope, which by default is IO with a SupervisorJob, so one failing unit does not
 * cancel the others.
 */
package com.fenvano.ads.interstitial

import android.app.Activity
import android.content.Context
import android.util.Log
import com.fenvano.ads.SplashIntersAds
import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.base.AdLoadStrategy
import com.fenvano.ads.base.AdPool
import com.fenvano.ads.base.AdStatus
import com.fenvano.ads.openapp.AppOpenManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import kotlin.random.Random

class IntersAdPool(
    adList: Array<IntersAdUnit>,
    val alias: String,
    val adLoadStrategy: AdLoadStrategy = AdLoadStrategy.Alternative,
    var checkSafeForOtherInters: Boolean = true,
    enabled: Boolean,
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
) : AdPool<InterstitialAd, IntersAdUnit>(adList, enabled = enabled, coroutineScope = coroutineScope) {
    val logTag = "ads_IntersAdPool"

    /**
     * Returns the first unit, in list order, that reports ready. If none is ready and
     * loadIfMissing is true, it starts a load with a 30-second timeout and 2 attempts per unit,
     * but this call still returns null because the load happens in the scope's coroutines.
     */
    override fun getAd(context: Context, loadIfMissing: Boolean, callback: AdCallback?): IntersAdUnit? {
        adList.forEach {
            if (it.isAdReady) return it
        }
        if (loadIfMissing) {
            loadAds(context, 30_000, 2, callback)
        }
        return null
    }

    override fun loadAds(
        context: Context,
        timeoutMsPerAd: Long,
        maxAttemptsPerAd: Int,
        callback: AdCallback?
    ) {
        // isAdLoading and isAdReady are inherited from the base pool, so a call made while a load
        // is pending or an ad is ready only logs and does nothing.
        if (isAdLoading || isAdReady) {
            Log.i(logTag, "loadAds: ${alias} is already loading or ready: status=${status}")
            return
        }
        Log.i(logTag, "loadAds: ${alias}")
        when (adLoadStrategy) {
            AdLoadStrategy.Parallel -> {
                Log.i(logTag, "loadAdInParallel strategy")
                // Each unit gets its own coroutine, so all units request at once and more than one
                // may end up ready.
                adList.forEach {
                    coroutineScope.launch {
                        it.loadAd(context, timeoutMsPerAd, maxAttemptsPerAd, callback)
                    }
                }
            }

            AdLoadStrategy.Alternative -> {
                Log.i(logTag, "loadAdInAlternative strategy")
                // Tries the units one after another until one of them is ready
                coroutineScope.launch {
                    // All units share one coroutine, and readiness is checked right after each
                    // loadAd call returns; the first unit seen as ready ends the loop, so later
                    // units are not requested.
                    for (unit in adList) {
                        unit.loadAd(context, timeoutMsPerAd, maxAttemptsPerAd, callback)
                        if (unit.isAdReady) break
                    }
                }
            }

            else -> {}
        }
    }

    fun showAds(
        act: Activity,
        wrapCallback: Boolean,
        loadIfMissing: Boolean = false,
        callback: AdCallback? = null
    ) {
        val contextRef = WeakReference(act)
        Log.d(logTag, "showAds pool: $alias")
        if (!enabled) {
            Log.e(logTag, "showAds: pool $alias disabled")
            callback?.nextAction()
            callback?.adClosed("")
            return
        }
        // The splash flag is consulted only when checkSafeForOtherInters is true, so a pool built
        // with false ignores it.
        if (checkSafeForOtherInters && !SplashIntersAds.safeForOtherInters) {
            Log.e(logTag, "showAds: pool $alias not safe for other inters")
            callback?.nextAction()
            callback?.adClosed("")
            return
        }
        // A pool that is not Ready refuses even when loadIfMissing is true, so loadIfMissing only
        // has an effect when status is Ready but no unit reports ready.
        if (status != AdStatus.Ready) {
            Log.e(logTag, "showAds: pool $alias not ready, status = ${status}")
            callback?.nextAction()
            callback?.adClosed("")
            return
        }

        // If the weak reference is cleared or getAd finds no ready unit, the method returns
        // without calling any callback, unlike the early returns above.
        contextRef.get()?.let { context ->
            getAd(context, loadIfMissing)?.let {
                if (wrapCallback) {
                    // Forwards to the caller's callback, skips the next app-open ad after a click
                    // and sometimes reloads the pool on impression
                    it.showAd(context, object : AdCallback() {
                        override fun adClicked(adUnitId: String) {
                            AppOpenManager.disableAppOpenResumeOnce()
                            callback?.adClicked(adUnitId)
                        }

                        override fun adClosed(adUnitId: String) {
                            callback?.adClosed(adUnitId)
                        }

                        override fun adFailToShow(adUnitId: String, error: AdError) {
                            callback?.adFailToShow(adUnitId, error)
                        }

                        override fun adFailed(adUnitId: String, error: AdError) {
                            callback?.adFailed(adUnitId, error)
                        }

                        override fun adImpression(adUnitId: String) {
                            callback?.adImpression(adUnitId)
                            // The reload happens on roughly half of impressions, and loadAds still
                            // returns early if the pool is loading or ready at that moment.
                            if (Random.nextBoolean()) {
                                loadAds(context, callback = callback)
                            }
                        }

                        override fun adPaid(value: AdValue, info: ResponseInfo) {
                            callback?.adPaid(value, info)
                        }

                        override fun adShown(adUnitId: String) {
                            callback?.adShown(adUnitId)
                        }

                        override fun nextAction() {
                            callback?.nextAction()
                        }
                    })
                } else {
                    // Without wrapping, the caller's callback goes straight to the unit, so there
                    // is no app-open suppression and no reload on impression.
                    it.showAd(context, callback)
                }
            }
        }
    }
}
