package ads.interstitial

import android.content.Context

import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.interstitial.IntersAdPool

class InterstitialPoolLoader(
    private val pool: IntersAdPool,
    private val context: Context,
    private val timeoutMs: Long,
    private val retryCount: Int,
    private val callback: AdCallback
) {
    // Tries the pool's units in order and stops at the first one that loads.
    suspend fun load() {
        for (ad in pool.adList) {
            // A true result ends the loop, so later units are only tried after a failure.
            if (ad.loadAd(context, timeoutMs, retryCount, callback)) {
                break
            }
        }
    }
}
