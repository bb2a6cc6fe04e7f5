/*
 * Pools IronSource native ad units and loads them. getAd hands out the first ready unit in array
 * order and can start a load when none is ready. loadAds launches unit loads in the pool's
 * coroutine scope, either one unit after another until one succeeds or all units at once. The
 * loading, ready and enabled state that gates both methods comes from the AdPool base.
 */
package com.fenvano.ads.native_.ir

import android.content.Context
import android.util.Log
import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.base.AdLoadStrategy
import com.fenvano.ads.base.AdPool
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class IronSourceNativeAdPool(
    adList: Array<IronSourceNativeAdUnit>,
    val alias: String,
    private val adLoadStrategy: AdLoadStrategy = AdLoadStrategy.Alternative,
    enabled: Boolean,
    mutableCache: Boolean = true,
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
) : AdPool<LevelPlayNativeAd, IronSourceNativeAdUnit>(
    adList,
    enabled = enabled,
    coroutineScope = coroutineScope
) {
    private val tag = "ads_IR_NativeAdPool"

    /**
     * Returns null when the pool is disabled or still loading, even if some unit is already ready;
     * otherwise it returns the first ready unit, so earlier units in the array win.
     */
    override fun getAd(context: Context, load: Boolean, callback: AdCallback?): IronSourceNativeAdUnit? {
        if(!enabled) {
            return null
        }
        if(isAdLoading) return null

        for (adUnit in adList) {
            if (adUnit.isAdReady) {
                return adUnit
            }
        }
        if(load) {
            loadAds(context)
        }
        return null
    }

    override fun loadAds(
        context: Context,
        timeout: Long,
        retryCount: Int,
        callback: AdCallback?
    ) {
        // Skips starting a load while one is running, while the pool is already ready, or while it
        // is disabled, so repeated getAd calls do not stack up loads.
        if(isAdLoading || (isAdReady || !enabled)) {
            Log.i(tag, "loadAds: ${alias} is already loading or ready: status=$status or enable = $enabled")
            return
        }
        Log.i(tag, "loadAds: ${alias}")
        when (adLoadStrategy) {
            AdLoadStrategy.Alternative -> {
                Log.i(tag, "loadAd alternative strategy")
                coroutineScope.launch {
                    // Try the units one after another until one of them loads
                    for (adUnit in adList) {
                        // A unit's loadAd returns true both when it loads and when it needs no
                        // load, so either case stops the walk down the list.
                        if (adUnit.loadAd(context, timeout, retryCount, null)) break
                    }
                }
            }
            AdLoadStrategy.Parallel -> {
                Log.i(tag, "loadAd parallel strategy")
                // Each unit gets its own coroutine, so all loads run at once and several units may
                // end up holding ready ads.
                adList.forEach { adUnit ->
                    coroutineScope.launch {
                        adUnit.loadAd(context, timeout, retryCount, null)
                    }
                }
            }
            else -> {}
        }
    }

}
