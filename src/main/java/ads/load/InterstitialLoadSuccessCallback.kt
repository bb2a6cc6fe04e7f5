/*
 * Reports a loaded interstitial ad: logs it under the onInterstitialLoad label, then resumes the
 * suspended loader with the ad.
 */
package ads.load

import android.util.Log
import com.fenvano.monetization.adunit.InterstitialAdUnit
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class InterstitialLoadSuccessCallback(private val unit: InterstitialAdUnit, val continuation: CancellableContinuation<Pair<InterstitialAd?, LoadAdError?>>) : (InterstitialAd) -> Unit {
    override fun invoke(ad: InterstitialAd) {
        Log.i("InterstitialAdUnit","loadAd: ${unit.name} onInterstitialLoad")
        // The result is (ad, null), and if the continuation was already cancelled,
        // kotlinx.coroutines discards the value.
        continuation.resume(ad to null)
    }
}
