/*
 * Wraps an ad unit with an on/off switch that subclasses check before they load or show, and
 * exposes the unit's own status flow. Callers can then read whether the ad is loading or ready
 * without touching the unit directly.
 */
package com.fenvano.monetization.adwrapper

import com.fenvano.monetization.adunit.AdUnit
import com.fenvano.monetization.enums.AdStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class AdWrapper<O : Any, T : AdUnit<O>>(val adUnit: T) {

    /**
     * Starts as true, so a wrapper works until config(false) is called.
     */
    private val enabledState = MutableStateFlow(true)
    val enabledFlow: StateFlow<Boolean> = enabledState.asStateFlow()
    val statusFlow: StateFlow<AdStatus> = adUnit.statusFlow

    fun config(
        enabled: Boolean
    ) {
        enabledState.value = enabled
    }

    val enabled get() = enabledFlow.value
    val status get() = statusFlow.value

    fun isAdLoading(): Boolean {
        return status == AdStatus.Loading
    }

    fun isAdReady(): Boolean {
        return status == AdStatus.Ready
    }

    fun release() {
        adUnit.release()
    }

}
