/*
 * Tries the pool's app-open units in list order and stops at the first whose loadAd returns true.
 */
package app.ads.appopen

import android.content.Context
import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.openapp.AppOpenAdPool

suspend fun AppOpenAdPoolLoader(
    pool: AppOpenAdPool,
    context: Context,
    time: Long,
    retryCount: Int,
    adCallback: AdCallback
) {
    // If every unit returns false, all of them are tried in turn.
    for (unit in pool.adList) {
        if (unit.loadAd(context, time, retryCount, adCallback)) {
            break
        }
    }
}
