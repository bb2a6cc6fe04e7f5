/*
 * Wraps a native ad unit. It reports false without loading while adEnable is off, and otherwise
 * returns the unit's own loadAd result.
 */
package com.fenvano.ads.native_

import android.content.Context
import android.util.Log
import com.fenvano.ads.base.AdWrapper
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdWrapper(
    adUnit: NativeAdUnit,
    private var alias: String
) : AdWrapper<NativeAd, NativeAdUnit>(adUnit) {
    private val logTag = "ads_NativeAd"

    override suspend fun loadAd(context: Context): Boolean {
        if (!adEnable.value) {
            Log.i(logTag, "loadAd: $alias is disabled")
            return false
        }

        return adUnit.loadAd(context)
    }
}
