/*
 * Holds a fixed set of native ad wrappers and hands out a ready ad or starts loading one.
 * getLoadedAd returns the first Ready wrapper's ad unit, and otherwise calls loadAds and returns
 * null. loadAds does nothing while the group reports loading or ready, and otherwise launches
 * loaders on the coroutine scope as loadMechanism selects. reloadAds decides whether to call
 * loadAds.
 */
package com.fenvano.monetization.adgroup

import android.content.Context
import android.util.Log
import adloader.NativeAdLoader
import adloader.NativeAdsLoader
import com.fenvano.monetization.adunit.NativeAdUnit
import com.fenvano.monetization.adwrapper.NativeAdWrapper
import com.fenvano.monetization.enums.AdLoadMechanism
import com.fenvano.monetization.enums.AdStatus
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "NativeAdGroup"

/**
 * The array is copied before it is spread into the base class, so later writes to the caller's
 * array don't change the group.
 */
class NativeAdGroup(
    adWrappers: Array<NativeAdWrapper>,
    val name: String,
    val loadMechanism: AdLoadMechanism = AdLoadMechanism.Alternative,
    val reloadByDefault: Boolean = true,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : AdUnitGroup<NativeAd, NativeAdUnit, NativeAdWrapper>(*adWrappers.copyOf(), coroutineScope = coroutineScope) {

    /**
     * With nothing Ready this returns null at once, and the load it starts can only serve a later
     * call.
     */
    fun getLoadedAd(context: Context): NativeAdUnit? {
        for (wrapper in adWrappers) {
            if (wrapper.status == AdStatus.Ready) {
                return wrapper.adUnit
            }
        }
        loadAds(context)
        return null
    }

    fun loadAds(context: Context) {
        // Without this guard, repeated calls would launch duplicate loads.
        if (isAdLoading() || isAdReady()) {
            Log.i(TAG, "loadAds: $name is already loading or ready: status=$status")
            return
        }
        Log.i(TAG, "loadAds: $name")
        // Any mechanism other than these two loads nothing.
        when (loadMechanism) {
            AdLoadMechanism.SameTime -> {
                Log.i(TAG, "loadSameTime")
                // Every wrapper loads in its own coroutine at the same time
                for (wrapper in adWrappers) {
                    coroutineScope.launch {
                        NativeAdLoader(wrapper, context).load()
                    }
                }
            }
            AdLoadMechanism.Alternative -> {
                Log.i(TAG, "loadAlternative")
                coroutineScope.launch {
                    // A single loader gets the whole group here, instead of one loader per
                    // wrapper.
                    NativeAdsLoader(this@NativeAdGroup, context).load()
                }
            }
            else -> Unit
        }
    }

    // A null decision falls back to reloadByDefault
    fun reloadAds(context: Context, decision: Boolean? = null) {
        if (decision ?: reloadByDefault) loadAds(context)
    }
}
