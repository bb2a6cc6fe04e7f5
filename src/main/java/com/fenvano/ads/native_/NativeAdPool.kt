/*
 * Holds several native ad units under one alias and serves the first ready one. Loading runs on
 * the given coroutine scope using one of two strategies. Alternative tries the units one after
 * another in a single coroutine, stopping at the first success. Parallel starts every unit at
 * once.
 */
package com.fenvano.ads.native_

import android.content.Context
import android.util.Log
import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.base.AdLoadStrategy
import com.fenvano.ads.base.AdPool
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class NativeAdPool(
    adList: Array<NativeAdUnit>,
    val alias: String,
    private val adLoadStrategy: AdLoadStrategy = AdLoadStrategy.Alternative,
    enabled: Boolean,
    reloadDefault: Boolean = true,
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
) : AdPool<NativeAd, NativeAdUnit>(adList, enabled = enabled, coroutineScope = coroutineScope) {
    private val logTag = "ads_NativeAdPool"

    override fun getAd(context: Context, load: Boolean, callback: AdCallback?): NativeAdUnit? {
        if (!enabled) return null

        // Units are checked in array order, so an earlier ready unit always wins over a later one.
        adList.forEach {
            if (it.isAdReady) {
                return it
            }
        }

        // A load is started only when no unit is ready, and this call still returns null.
        if (load) {
            loadAds(context)
        }

        return null
    }

    override fun loadAds(ctx: Context, timeoutMs: Long, retryCount: Int, callback: AdCallback?) {
        // The application context is used because loading continues in coroutines after the
        // caller's context may be gone.
        val context = ctx.applicationContext

        // Nothing new starts while a load is running or an ad is already ready.
        if (isAdLoading || isAdReady || !enabled) {
            Log.i(
                logTag,
                "loadAds: $alias is already loading or ready: status=$status or enable = $enabled"
            )
            return
        }

        Log.i(logTag, "loadAds: $alias")

        when (adLoadStrategy) {
            AdLoadStrategy.Alternative -> {
                Log.i(logTag, "loadAd alternative strategy")
                coroutineScope.launch {
                    // Try the units one after another until one of them loads
                    for (nativeUnit in adList) {
                        if (nativeUnit.loadAd(context, timeoutMs, retryCount)) {
                            break
                        }
                    }
                }
            }

            AdLoadStrategy.Parallel -> {
                Log.i(logTag, "loadAd parallel strategy")
                adList.forEach { nativeUnit ->
                    coroutineScope.launch {
                        nativeUnit.loadAd(context, timeoutMs, retryCount)
                    }
                }
            }

            else -> {}
        }
    }
}
