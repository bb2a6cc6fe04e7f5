package ads.nativead

import android.content.Context

import com.fenvano.ads.native_.NativeAdPool

class NativeAdPoolLoader(
    private val pool: NativeAdPool,
    private val context: Context,
    private val timeoutMs: Long,
    private val retryCount: Int
) {
    // Tries the pool's units in order and stops at the first one that loads.
    suspend fun load() {
        for (ad in pool.adList) {
            // No callback is passed here; units are tried until one returns true.
            if (ad.loadAd(context, timeoutMs, retryCount)) {
                break
            }
        }
    }
}
