/*
 * Wraps one AdUnit, exposing its status and an enable flag set through config; release passes
 * through to the unit.
 */
package com.fenvano.ads.base

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class AdWrapper<O, T : AdUnit<O>>(
    val adUnit: T
) {
    val isAdLoading: Boolean get() = adStatus.value == AdStatus.Loading

    val isAdReady: Boolean get() = adStatus.value == AdStatus.Ready

    private val mutableAdEnable = MutableStateFlow(true)
    val adEnable = mutableAdEnable.asStateFlow()

    /**
     * A var, so it can be pointed at another flow; isAdLoading and isAdReady read whichever flow
     * it holds.
     */
    var adStatus: StateFlow<AdStatus> = adUnit.adStatus

    /**
     * Call when ever config need to be change
     */
    fun config(
        enabled: Boolean
    ){
        mutableAdEnable.value = enabled
    }

    /**
     * Main fun call
     */
    abstract suspend fun loadAd(context: Context): Boolean?

    /**
     * Cleanup what needed when destroy
     */
    fun release() {
        adUnit.release()
    }
}
