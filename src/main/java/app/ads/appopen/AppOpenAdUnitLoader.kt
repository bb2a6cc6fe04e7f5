/*
 * Suspends while one app-open unit loads, passing every argument through and discarding the
 * boolean that loadAd returns.
 */
package app.ads.appopen

import android.content.Context
import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.openapp.AppOpenAdUnit

suspend fun AppOpenAdUnitLoader(
    unit: AppOpenAdUnit,
    context: Context,
    time: Long,
    retryCount: Int,
    adCallback: AdCallback
) {
    unit.loadAd(context, time, retryCount, adCallback)
}
