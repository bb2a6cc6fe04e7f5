package com.fenvano.monetization.adunit

import com.fenvano.ads.utils.getDayInMillis
import com.fenvano.monetization.enums.AdStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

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

    /** [fetch] runs on the main thread within [timeoutMs]; the status ends Ready with its ad, or Failure. */
    protected suspend fun load(timeoutMs: Long, fetch: suspend () -> O?): Boolean {
        if (!shouldLoadAd()) return true
        _statusFlow.value = AdStatus.Loading
        val loaded = withContext(Dispatchers.Main) {
            withTimeoutOrNull(timeoutMs) { fetch() }
        }
        if (loaded == null) {
            _statusFlow.value = AdStatus.Failure
            return false
        }
        ad = loaded
        adLoadedTimestamp = System.currentTimeMillis()
        _statusFlow.value = AdStatus.Ready
        return true
    }

    open fun release() {
        ad = null
        _statusFlow.value = AdStatus.None
    }
}
