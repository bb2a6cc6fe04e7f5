/*
 * Reports a failed interstitial load: logs the unit name and error message, then resumes the
 * suspended loader so it stops waiting.
 */
package ads.load

import android.util.Log
import com.fenvano.monetization.adunit.InterstitialAdUnit
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class InterstitialLoadFailureCallback(private val unit: InterstitialAdUnit, val continuation: CancellableContinuation<Pair<InterstitialAd?, LoadAdError?>>) : (LoadAdError) -> Unit {
    override fun invoke(error: LoadAdError) {
        Log.e("InterstitialAdUnit","loadAd: ${unit.name} onAdFailedToLoad: ${error.message}")
        // The result is (null, error), so exactly one slot of the pair is filled.
        continuation.resume(null to error)
    }
}
