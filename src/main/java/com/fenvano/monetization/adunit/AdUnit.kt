package com.fenvano.monetization.adunit

import com.fenvano.ads.utils.getDayInMillis
import com.fenvano.monetization.enums.AdStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class AdUnit<O>(val id: String, val name: String) {
    protected val _statusFlow = MutableStateFlow(AdStatus.None)
    val statusFlow: StateFlow<AdStatus> = _statusFlow.asStateFlow()
    val status: AdStatus get() = statusFlow.value

    var ad: O? = null
    var adLoadedTimestamp = 0L

    /**
     * A ready ad older than 4 days is loaded again, as are shown and failed ones.
     */
    fun shouldLoadAd(): Boolean = when (status) {
        AdStatus.Loading -> false
        AdStatus.Ready -> System.currentTimeMillis() - adLoadedTimestamp > 4 * getDayInMillis()
        else -> true
    }

    open fun release() {
        ad = null
        _statusFlow.value = AdStatus.None
    }
}
