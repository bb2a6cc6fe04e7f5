/*
 * Reports a loaded app-open ad: logs success for the unit, then resumes the suspended loader with
 * the ad.
 */
package ads.load

import android.util.Log
import com.fenvano.monetization.adunit.AppOpenAdUnit
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class AppOpenLoadSuccessCallback(private val unit: AppOpenAdUnit, val continuation: CancellableContinuation<Pair<AppOpenAd?, LoadAdError?>>) : (AppOpenAd) -> Unit {
    override fun invoke(ad: AppOpenAd) {
        Log.i("AppOpenAdUnit", "loadAd: " + unit.name + " onAdLoaded")
        // A null error slot marks success, and resuming this continuation a second time throws
        // IllegalStateException.
        continuation.resume(ad to null)
    }
}
