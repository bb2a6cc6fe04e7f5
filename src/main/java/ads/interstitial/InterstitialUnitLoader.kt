/*
 * Holds one interstitial unit and its timeout, retry count and callback, and passes them to that
 * unit's loadAd.
 */
package ads.interstitial

import android.content.Context

import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.interstitial.IntersAdUnit

class InterstitialUnitLoader(
    private val unit: IntersAdUnit,
    private val context: Context,
    private val timeoutMs: Long,
    private val retryCount: Int,
    private val callback: AdCallback
) {
    suspend fun load() {
        // The unit's result is ignored here.
        unit.loadAd(context, timeoutMs, retryCount, callback)
    }
}
