/*
 * Holds a set of rewarded ad units on the shared AdPool base and handles loading and showing them.
 * getAd hands out the first unit that is ready. loadAds starts loading with the configured
 * strategy in coroutineScope. By default that scope uses IO with a SupervisorJob, so one failed
 * load does not cancel the others. showAds checks enabled and status, then shows the selected
 * unit, optionally wrapping the caller's callback.
 */
package com.fenvano.ads.reward

import reward.RewardPoolLoader
import reward.RewardUnitLoader
import android.app.Activity
import android.content.Context
import android.util.Log
import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.base.AdLoadStrategy
import com.fenvano.ads.base.AdPool
import com.fenvano.ads.base.AdStatus
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class RewardAdPool(
    adList: Array<RewardAdUnit>,
    private val alias: String,
    private val adLoadStrategy: AdLoadStrategy = AdLoadStrategy.Alternative,
    enabled: Boolean,
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
) : AdPool<RewardedAd, RewardAdUnit>(adList, enabled = enabled, coroutineScope = coroutineScope) {

    /**
     * Returns the first ready unit in array order. Otherwise it may start a load with a 30000 ms
     * wait and 2 retries, but still returns null at once.
     */
    override fun getAd(context: Context, enableLoad: Boolean, callback: AdCallback?): RewardAdUnit? {
        for (rewardAdUnit in adList) {
            if (rewardAdUnit.isAdReady) {
                return rewardAdUnit
            }
        }
        if (enableLoad) {
            loadAds(context, 30000L, 2, callback)
        }
        return null
    }

    override fun loadAds(context: Context, maxWaitMs: Long, retryCount: Int, adCallback: AdCallback?) {
        // Stops overlapping loads; a pool that is already ready is not reloaded, and the callback
        // is not notified.
        if (isAdLoading || isAdReady) {
            Log.i(logTag, "loadAds: $alias is already loading or ready: status=$status")
            return
        }
        Log.i(logTag, "loadAds: $alias")
        when (adLoadStrategy) {
            // One loader per unit, each in its own coroutine, all with the same timeout and retry
            // count.
            AdLoadStrategy.Parallel -> {
                Log.i(logTag, "loadAdInParallel strategy")
                for (rewardAdUnit in adList) {
                    val unitLoader = RewardUnitLoader(
                        rewardAdUnit,
                        context,
                        maxWaitMs,
                        retryCount,
                        adCallback
                    )
                    coroutineScope.launch { unitLoader.load() }
                }
            }

            AdLoadStrategy.Alternative -> {
                Log.i(logTag, "loadAdInAlternative strategy")
                // A single loader is given the whole pool and works across its units in place of
                // per-unit loaders.
                val poolLoader = RewardPoolLoader(
                    this,
                    context,
                    maxWaitMs,
                    retryCount,
                    adCallback
                )
                coroutineScope.launch { poolLoader.load() }
            }

            else -> {

            }
        }
    }
    private val logTag: String = "ads_RewardAdPool"

    fun showAds(
        activity: Activity,
        wrapCallback: Boolean,
        enableLoad: Boolean = false,
        onUserEarnedReward: (RewardItem) -> Unit,
        adCallback: AdCallback? = null,
    ) {
        Log.d(logTag, "showAds pool: $alias")
        if (!enabled) {
            Log.e(logTag, "showAds: pool $alias disabled")
            // Each rejection calls nextAction and then adFailToShow, and returns before any unit
            // is looked up.
            adCallback?.nextAction()
            adCallback?.adFailToShow("", AdError(-10000, "This ads not enabled", ""))
            return
        }
        if (status != AdStatus.Ready) {
            Log.e(logTag, "showAds: pool $alias not ready")
            adCallback?.nextAction()
            adCallback?.adFailToShow("", AdError(-10001, "This ads not ready", ""))
            return
        }
        // If getAd returns null, nothing is shown and no callback is invoked here.
        getAd(activity, enableLoad)?.let {
            // When wrapping, the caller's callback is passed into RewardShowCallback together with
            // this pool and the activity; otherwise it goes directly to the unit.
            if(wrapCallback){
                it.showAd(activity, onUserEarnedReward, RewardShowCallback(adCallback, this, activity))
            }else {
                it.showAd(activity, onUserEarnedReward, adCallback)
            }
        }
    }

}
