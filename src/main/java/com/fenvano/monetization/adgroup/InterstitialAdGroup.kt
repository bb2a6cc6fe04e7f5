/*
 * Loads a set of interstitial ad wrappers under one group and shows the first one that is ready.
 * The `loadAds` and `loadAdsBlocking` methods skip work while the group is loading or ready.
 * Otherwise they pick a loader from `loadMechanism`: either all wrappers at once, or one after
 * another under a shared time budget. The non-blocking loaders only launch the suspending ones on
 * `coroutineScope`. The `showAds` method checks `enabled`, the cooldown and `status`, then wraps
 * the caller's callbacks so that a show can start a cooldown and an impression can trigger a
 * reload.
 */
package com.fenvano.monetization.adgroup

import android.app.Activity
import android.content.Context
import android.util.Log

import com.fenvano.monetization.adunit.InterstitialAdUnit
import com.fenvano.monetization.adwrapper.InterstitialAdWrapper
import com.fenvano.monetization.enums.AdLoadMechanism
import com.fenvano.monetization.enums.AdStatus
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class InterstitialAdGroup(
    adWrappers: Array<InterstitialAdWrapper>,
    val name: String,
    val cooldownMillis: Long = 0L,
    val loadMechanism: AdLoadMechanism = AdLoadMechanism.Alternative,
    val reloadOnImpression: Boolean = true,
    val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
): AdUnitGroup<InterstitialAd, InterstitialAdUnit, InterstitialAdWrapper>(*adWrappers, coroutineScope = coroutineScope) {

    /**
     * Set to true when an ad is shown with a non-zero `cooldownMillis`, and set back to false by a
     * delayed coroutine; observers can follow it through `onCooldownFlow`.
     */
    val onCooldownState = MutableStateFlow(false)
    val onCooldownFlow = onCooldownState.asStateFlow()
    val onCooldown: Boolean
        get() = onCooldownFlow.value

    /**
     * Load ads in parallel without blocking the caller
     */
    private fun loadSameTime(context: Context) {
        Log.i(TAG, "loadSameTime")
        // Returns at once; the load runs on `coroutineScope`, and the caller gets no result.
        coroutineScope.launch {
            loadSameTimeBlocking(context)
        }
    }

    /**
     * Load ads in parallel blocking call
     * This will load all ads in parallel and will not return until all ads have been loaded
     */
    suspend fun loadSameTimeBlocking(context: Context) {
        Log.i(TAG, "loadSameTimeBlocking")
        // Each wrapper loads in its own `async` with no time limit passed, and `awaitAll` suspends
        // until every load finishes. It rethrows the first failure if any of the loads throws.
        adWrappers.map {
            coroutineScope.async {
                it.loadAd(context)
            }
        }.awaitAll()
    }

    /**
     * Load ads one at a time without blocking the caller
     */
    private fun loadAlternative(context: Context, timeout: Long) {
        Log.i(TAG, "loadAlternative")
        coroutineScope.launch {
            loadAlternativeBlocking(context, timeout)
        }
    }

    /**
     * Load ads one at a time
     * This will load ads one at a time in the order of the wrappers
     * This will continue until an ad has been loaded or the time limit has been reached
     */
    suspend fun loadAlternativeBlocking(
        context: Context,
        timeout: Long
    ) {
        Log.i(TAG, "loadAlternativeBlocking")
        // One budget is shared by all wrappers in order: with `timeout` 30000, a first wrapper
        // failing after 12000 ms leaves 18000 ms for the second.
        var remainingTime = timeout
        for (wrapper in adWrappers) {
            val startTime = System.currentTimeMillis()
            val result = wrapper.loadAd(context, remainingTime)
            // The first successful load ends the method, so the wrappers after it are not loaded.
            if (result) return

            val elapsedTime = System.currentTimeMillis() - startTime
            remainingTime -= elapsedTime
            // Keeps the budget from going negative when a load overran the time it was given.
            remainingTime = remainingTime.coerceAtLeast(0)

            Log.e(TAG, "loadAlternative: ${wrapper.name} failed to load, " +
                    "remaining time = $remainingTime")

            // Stops once 1000 ms or less remain: if the second wrapper fails after 17500 ms of the
            // 18000, only 500 ms remain, so the loop exits. If every wrapper fails earlier, the
            // loop ends without this log.
            if (remainingTime <= 1000) {
                Log.e(TAG, "loadAlternative: timed out")
                return
            }
        }
    }

    fun loadAds(context: Context) {
        // Guards against starting a second load while one is running or an ad is already waiting.
        if (isAdLoading() || isAdReady()) {
            Log.i(TAG, "loadAds: $name is either loading or ready: status=${status}")
            return
        }
        Log.i(TAG, "loadAds: $name")
        // Any mechanism other than these two falls into `else` and loads nothing.
        when (loadMechanism)
        {
            AdLoadMechanism.SameTime -> loadSameTime(context)
            AdLoadMechanism.Alternative -> loadAlternative(
                context = context,
                timeout = 30_000
            )
            else -> {}
        }
    }

    /**
     * Same checks and dispatch as `loadAds`, but it suspends until the chosen loader finishes.
     */
    suspend fun loadAdsBlocking(context: Context) {
        if (isAdLoading() || isAdReady()) {
            Log.i(TAG, "loadAds: $name is either loading or ready: status=${status}")
            return
        }
        Log.i(TAG, "loadAds: $name")
        when (loadMechanism)
        {
            AdLoadMechanism.SameTime -> loadSameTimeBlocking(context)
            AdLoadMechanism.Alternative -> loadAlternativeBlocking(
                context = context,
                timeout = 30_000
            )
            else -> {}
        }
    }

    fun showAds(
        activity: Activity,
        onAdClosed: () -> Unit,
        onNextAction: () -> Unit,
        onInterstitialShow: () -> Unit,
        onAdFailedToShow: (AdError?) -> Unit,
        onAdImpression: (String) -> Unit,
        onAdClicked: (String) -> Unit,
        reloadOverride: Boolean? = null
    ) {
        Log.d(TAG, "showAds group:$name")

        // Every path that shows nothing calls `onNextAction`, so the caller's flow goes on without
        // an ad.
        if (!enabled) {
            Log.e(TAG, "showAds: ${adWrappers.joinToString(",") { it.name }} disabled")
            onNextAction()
            return
        }

        if (onCooldown) {
            Log.d(TAG, "showAds: $name on cooldown")
            onNextAction()
            return
        }

        if (status == AdStatus.Ready)
        {
            // Get the first ready ad
            val adWrapper = adWrappers.firstOrNull { wrapper ->
                wrapper.status == AdStatus.Ready
            }
            // The group reports Ready but no wrapper does, so a load is started instead of
            // showing, and the caller moves on.
            if (adWrapper == null) {
                loadAds(activity)
                onNextAction()
                return
            }
            adWrapper.showAd(
                activity = activity,
                onAdClosed = onAdClosed,
                onNextAction = onNextAction,
                onInterstitialShow = {
                    Log.d(TAG, "showAds: ${adWrapper.name} ${adWrapper.adUnit.id}" +
                            " onInterstitialShow")
                    onInterstitialShow()
                    if (cooldownMillis != 0L) {
                        // A `cooldownMillis` of zero skips this, so showing never sets the
                        // cooldown.
                        onCooldownState.value = true
                        // Clear the cooldown flag once the cooldown has elapsed
                        coroutineScope.launch {
                            delay(cooldownMillis)
                            onCooldownState.value = false
                        }
                    }
                },
                onAdFailedToShow = { error ->
                    Log.e(TAG, "showAds: ${adWrapper.name} ${adWrapper.adUnit.id}" +
                            " onAdFailedToShow: ${error?.message}")
                    onAdFailedToShow(error)
                },
                onAdImpression = {
                    Log.i(TAG, "showAds: ${adWrapper.name} ${adWrapper.adUnit.id}" +
                            " onAdImpression")
                    onAdImpression(adWrapper.adUnit.id)
                    if (reloadOverride ?: reloadOnImpression) {
                        // A non-null `reloadOverride` wins over `reloadOnImpression`: passing
                        // `false` stops the reload even when the group default is `true`. The
                        // reload still goes through the loading/ready guard in `loadAds`.
                        loadAds(activity)
                    }
                },
                onAdClicked = {
                    Log.i(TAG, "showAds: ${adWrapper.name} ${adWrapper.adUnit.id}" +
                            " onAdClicked")
                    onAdClicked(adWrapper.adUnit.id)
                }
            )
        }
        else
        {
            // The group is not `Ready`, so nothing is shown and no load is started here.
            Log.e(TAG, "showAds: ${name} not ready")
            onNextAction()
        }
    }

    /**
     * Holds the log tag used by every message in this class.
     */
    companion object {
        private const val TAG = "InterstitialAdGroup"
    }

}
