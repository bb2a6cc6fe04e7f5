/*
 * Gates native ad loading behind the base wrapper's enabled flag, returning false without calling
 * the unit when the flag is off. The wrapper offers loading only, with no timeout or retry
 * arguments.
 */
package com.fenvano.monetization.adwrapper

import android.content.Context
import android.util.Log
import com.fenvano.monetization.adunit.NativeAdUnit
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdWrapper constructor(
    adUnit: NativeAdUnit,
    val name: String
) : AdWrapper<NativeAd, NativeAdUnit>(adUnit) {

    suspend fun loadAd(
        context: Context,

    ): Boolean {
        return if (!enabled) {
            Log.i("NativeAdGroup", "loadAd: $name is disabled")
            false
        } else {
            adUnit.loadAd(context)
        }
    }

}
