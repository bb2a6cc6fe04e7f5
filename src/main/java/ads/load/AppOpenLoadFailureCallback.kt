/*
 * Reports a failed app-open load: logs the unit name and error message, then hands the error to
 * the suspended loader.
 */
package ads.load

import android.util.Log
import com.fenvano.monetization.adunit.AppOpenAdUnit
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class AppOpenLoadFailureCallback(private val unit: AppOpenAdUnit, val continuation: CancellableContinuation<Pair<AppOpenAd?, LoadAdError?>>) : (LoadAdError) -> Unit {
    override fun invoke(error: LoadAdError) {
        Log.e("AppOpenAdUnit", "loadAd: " + unit.name + " onAdFailedToLoad: " + error.message)
        // A null ad slot tells the awaiting caller that the load failed.
        continuation.resume(null to error)
    }
}
