/*
 * Receives a loaded native ad through the Mobile Ads listener, logs it, then resumes the suspended
 * loader with the ad.
 */
package ads.load

import android.util.Log
import com.fenvano.monetization.adunit.NativeAdUnit
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class NativeAdLoadedCallback(private val unit: NativeAdUnit, val continuation: CancellableContinuation<Pair<NativeAd?, AdError?>>) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        Log.i("NativeAdUnit", "loadAd: ${unit.name} onNativeAdLoaded")
        // Here the pair carries AdError rather than LoadAdError, and its error slot stays null.
        continuation.resume(nativeAd to null)
    }
}
