/*
 * Holds one native unit and its timeout and retry count, and passes them to that unit's loadAd.
 */
package ads.nativead

import android.content.Context

import com.fenvano.ads.native_.NativeAdUnit

class NativeAdUnitLoader(
    private val unit: NativeAdUnit,
    private val context: Context,
    private val timeoutMs: Long,
    private val retryCount: Int
) {
    suspend fun load() {
        unit.loadAd(context, timeoutMs, retryCount)
    }
}
