/*
 * Tries the pool's native units in list order and stops at the first whose loadAd returns true; no
 * callback is involved.
 */
package app.ads.nativead

import android.content.Context
import com.fenvano.ads.native_.ir.IronSourceNativeAdPool

suspend fun NativeAdPoolLoader(
    pool: IronSourceNativeAdPool,
    context: Context,
    time: Long,
    retryCount: Int
) {
    for (unit in pool.adList) {
        if (unit.loadAd(context, time, retryCount)) break
    }
}
