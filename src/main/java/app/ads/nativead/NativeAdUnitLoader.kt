/*
 * Suspends while one native unit loads and ignores the boolean that loadAd returns.
 */
package app.ads.nativead

import android.content.Context
import com.fenvano.ads.native_.ir.IronSourceNativeAdUnit

suspend fun NativeAdUnitLoader(unit: IronSourceNativeAdUnit, context: Context, time: Long, retryCount: Int) {
    unit.loadAd(context, time, retryCount)
}
