package com.fenvano.ads.base

import android.content.Context
import android.util.Log
import com.fenvano.ads.utils.getDayInMillis
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * adStatus is a read-only view of _adStatus. Implementations update _adStatus as loading
 * progresses.
 */
abstract class AdUnit<T>(id: String) {

    /**
     *  Indicates the current ad state
     */
    val _adStatus = MutableStateFlow(AdStatus.None)
    val adStatus = _adStatus.asStateFlow()
    val isAdLoading: Boolean get() = adStatus.value == AdStatus.Loading

    val isAdReady: Boolean get() = adStatus.value == AdStatus.Ready

    /**
     *  Indicates the last time an ad loaded
     */
    var adLoadedTimestamp = 0L

    /**
     *  Indicates the current ad instance
     */
    var adInstance : T? = null

    /**
     * Main fun call
     */
    abstract suspend fun loadAd(
        context: Context,
        timeoutMillis: Long = 30000L,
        retryCount: Int = 3,
        callback: AdCallback? = null
    ): Boolean

    /**
     * Cleanup what needed when destroy
     */
    open fun release() {
        // Resetting to None makes shouldLoadAd return true afterwards.
        adInstance = null
        _adStatus.value = AdStatus.None
    }

    fun shouldLoadAd():Boolean{
        Log.i("ads_", "ShouldLoad = ${adStatus.value}")
        return when(adStatus.value){
            AdStatus.Loading ->false // don't load if ad is loading
            // adLoadedTimestamp must be wall-clock millis. If it is still 0 while Ready, the ad
            // counts as stale and reloads.
            AdStatus.Ready -> (System.currentTimeMillis() - adLoadedTimestamp) > (4 * getDayInMillis()) // load if ad more than 4 day old
            AdStatus.None -> true // load if ad is not loaded
            AdStatus.Shown ->true // load if ad is shown
            AdStatus.Failure ->true // load if ad fail
        }
    }

    /**
     * The load of the units without back-off: [fetch] runs on the main thread, again up to [retryCount]
     * times while it finds no ad, all within [timeoutMillis]; the status ends Ready with the ad, or Failure.
     */
    protected suspend fun loadWithRetries(timeoutMillis: Long, retryCount: Int, fetch: suspend () -> T?): Boolean {
        if (!shouldLoadAd()) return true
        _adStatus.value = AdStatus.Loading
        val ad = withContext(Dispatchers.Main) {
            withTimeoutOrNull(timeoutMillis) {
                var retries = retryCount
                var result = fetch()
                while (result == null && retries-- > 0) {
                    result = fetch()
                }
                result
            }
        }
        if (ad == null) {
            _adStatus.value = AdStatus.Failure
            return false
        }
        adInstance = ad
        adLoadedTimestamp = System.currentTimeMillis()
        _adStatus.value = AdStatus.Ready
        return true
    }
}
