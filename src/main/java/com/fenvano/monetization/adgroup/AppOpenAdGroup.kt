/*
 * Treats several app open ad wrappers as one group that loads them and shows whichever is ready.
 * loadAds and loadAdsBlocking first skip the work if the group is already loading or ready. They
 * then use loadMechanism to pick one of two loaders: try the wrappers one after another within a
 * shared time budget, or start them all at once. showAds checks the group's enabled flag and
 * status, picks the first ready wrapper in array order, and passes its callbacks through with
 * logging. After an impression it can call loadAds again. Background loading runs in
 * coroutineScope, which is also handed to the base class.
 */
package com.fenvano.monetization.adgroup

import android.app.Activity
import android.content.Context
import android.util.Log
import com.fenvano.monetization.adunit.AppOpenAdUnit
import com.fenvano.monetization.adwrapper.AppOpenAdWrapper
import com.fenvano.monetization.enums.AdLoadMechanism
import com.fenvano.monetization.enums.AdStatus
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * A bunch of app open ad wrapper
 */
class AppOpenAdGroup(

    adWrappers: Array<AppOpenAdWrapper>,
    val name: String,
    /**
     * this is the mechanism used by the ad group to perform loading during initialisation and when idle
     */
    private val loadMechanism: AdLoadMechanism = AdLoadMechanism.Alternative,
    private val reloadOnImpression: Boolean = true,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO),
) : AdUnitGroup<AppOpenAd, AppOpenAdUnit, AppOpenAdWrapper>(*adWrappers, coroutineScope = coroutineScope) {

    /**
     * load the ads sequentially
     * @param context Context
     * @param timeoutOverall Long
     */
    suspend fun loadAlternativeAds(context: Context, timeoutOverall: Long) {
        // The budget shrinks by the wall-clock time of each failed attempt. For example, with
        // 30000 ms and a first wrapper that fails after 12000 ms, the next wrapper gets 18000 ms.
        var remainingTime = timeoutOverall
        Log.i(TAG, "loadAlternativeBlocking")
        for (adWrapper in adWrappers) {
            val start = System.currentTimeMillis()
            val success = adWrapper.loadAd(context, remainingTime)
            // The first success ends the loop, so array order sets priority and later wrappers are
            // left unloaded.
            if (success) {
                break
            }
            else {
                val end = System.currentTimeMillis()
                val timeTaken = end - start
                remainingTime -= timeTaken
                // Clamped so a slow attempt cannot push the budget below zero.
                remainingTime = remainingTime.coerceAtLeast(0)
                Log.e(TAG, "loadAlternative: ${adWrapper.name} failed to load, remaining time = $remainingTime")
                // Another wrapper is tried only if more than 1000 ms remain; with 800 ms left the
                // loop stops. If every wrapper fails, the method simply returns.
                if (remainingTime > 1000) {
                    // continue
                } else {
                    // no more time
                    Log.e(TAG, "loadAlternative: timed out")
                    break
                }
            }
        }
    }

    /**
     * load the ads simultaneously
     * @param context Context
     */
    suspend fun loadSameTimeAds(context: Context) {
        Log.i(TAG, "loadSameTimeBlocking")
        // Each wrapper loads in its own async job in coroutineScope. awaitAll suspends until all
        // of them finish, and the success flags are ignored.
        val deferreds = adWrappers.map { coroutineScope.async { it.loadAd(context) } }
        deferreds.awaitAll()
    }

    /**
     * Load ads using [loadMechanism]
     * @param context Context
     */
    fun loadAds(context: Context) {
        // This guard stops a second load from starting while one is running or an ad is already
        // ready.
        if (isAdLoading() || isAdReady()) {
            Log.i(TAG, "loadAds: $name is either loading or ready: status=${status}")
            return
        }
        Log.i(TAG, "loadAds: $name")
        // Any mechanism other than the two below loads nothing.
        when (loadMechanism) {
            AdLoadMechanism.SameTime -> {
                Log.i(TAG, "loadSameTime")
                coroutineScope.launch { loadSameTimeAds(context) }
            }

            AdLoadMechanism.Alternative -> {
                Log.i(TAG, "loadAlternative")
                // Launched without waiting, so this returns at once, and the whole Alternative
                // load gets a fixed 30000 ms budget.
                coroutineScope.launch { loadAlternativeAds(context, 30000L) }
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Load ads using [loadMechanism], **blocking**
     * @param context Context
     */
    suspend fun loadAdsBlocking(context: Context) {
        // Same guard as loadAds, but here the caller suspends until the chosen loader finishes.
        if (isAdLoading() || isAdReady()) {
            Log.i(TAG, "loadAds: $name is either loading or ready: status=${status}")
            return
        }
        Log.i(TAG, "loadAds: $name")
        when (loadMechanism) {
            AdLoadMechanism.SameTime -> {
                loadSameTimeAds(context)
            }

            AdLoadMechanism.Alternative -> {
                loadAlternativeAds(context, 30000)
            }

            else -> {
                // do nothing
            }
        }
    }

    fun showAds(
        activity: Activity,
        onAdClosed: () -> Unit,
        onNextAction: () -> Unit,
        onAdShowed: () -> Unit,
        onAdFailedToShow: (AdError?) -> Unit,
        onAdImpression: (String) -> Unit,
        onAdClicked: (String) -> Unit,
        reloadAdOnImpressionOverride: Boolean? = null // null means use default
    ) {
        Log.d(TAG, "showAds group:${name}")
        // When disabled or not ready, only onNextAction is called, so the caller can move on
        // without any ad callback.
        if (!enabled) {
            Log.e(TAG, "showAds: ${adWrappers.joinToString(",", transform = { it.name })} disabled")
            onNextAction()
            return
        }

        if (status != AdStatus.Ready) {
            Log.e(TAG, "showAds: $name not ready")
            onNextAction()
            return
        }
        // If the group reports Ready but no single wrapper does, this starts a reload and invokes
        // none of the callbacks.
        val adWrapper = adWrappers.firstOrNull { it.status == AdStatus.Ready }
        if (adWrapper == null) {
            loadAds(activity)
            return
        }

        adWrapper.showAd(activity,
            onAdClosed = onAdClosed,
            onNextAction = onNextAction,
            onAdShowed = {
                Log.d(TAG, "showAds: ${adWrapper.name} ${adWrapper.adUnit.id} onAdShowed")
                onAdShowed()
            },
            onAdFailedToShow = { adError ->
                Log.e(TAG, "showAds: ${adWrapper.name} ${adWrapper.adUnit.id} onAdFailedToShow: ${adError?.message}")
                onAdFailedToShow(adError)
            },
            onAdImpression = {
                Log.i(TAG, "showAds: ${adWrapper.name} ${adWrapper.adUnit.id} onAdImpression")
                onAdImpression(adWrapper.adUnit.id)
                val reloadAdOnImpression = reloadAdOnImpressionOverride ?: this.reloadOnImpression
                if (reloadAdOnImpression) {
                    // The override falls back to the constructor default when null. loadAds' guard
                    // skips this reload if another wrapper is still ready.
                    loadAds(activity)
                }
            },
            onAdClicked = {
                Log.i(TAG, "showAds: ${adWrapper.name} ${adWrapper.adUnit.id} onAdClicked")
                onAdClicked(adWrapper.adUnit.id)
            })
    }

    companion object {
        private const val TAG = "AppOpenAdGroup"
    }
}
