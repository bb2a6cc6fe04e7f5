/*
 * Runs when a native ad finishes loading. It logs the load, attaches a revenue listener that
 * reports paid events to the unit's callback and to analytics, and logs a loaded event. Then it
 * resumes the waiting coroutine with the ad.
 */
package ads.nativead

import android.util.Log

import com.fenvano.AnalyticsManager
import com.fenvano.ads.native_.NativeAdUnit
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

class NativeAdLoadListener(
    private val unit: NativeAdUnit,
    private val continuation: CancellableContinuation<NativeAd>
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(ad: NativeAd) {
        Log.i(unit.logTag, unit.label + " onNativeAdLoaded")
        // The listener is attached before the ad is handed back, so it is already set when the
        // caller gets the ad.
        ad.setOnPaidEventListener(OnPaidEventListener { adValue ->
            val responseInfo = ad.responseInfo
            // If response info is missing, the callback gets only the ad value.
            if (responseInfo == null) {
                unit.callback?.adPaid(adValue)
            } else {
                unit.callback?.adPaid(adValue, responseInfo)
            }
            AnalyticsManager.onAdPaid(
                unit.id,
                adValue.valueMicros,
                adValue.currencyCode,
                adValue.precisionType
            )
        })
        AnalyticsManager.logEvent(unit.label + "_loaded")
        // This comes last and gives the ad to the suspended caller as its result.
        continuation.resume(ad)
    }
}
