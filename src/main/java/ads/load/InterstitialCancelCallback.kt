/*
 * Logs an interstitial unit's load cancellation at error level, with the cause's message shown as
 * null when there is no cause.
 */
package ads.load

import android.util.Log
import com.fenvano.monetization.adunit.InterstitialAdUnit

internal class InterstitialCancelCallback(private val unit: InterstitialAdUnit) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        Log.e("InterstitialAdUnit","loadAd: ${unit.name} cancelled: ${cause?.message}")
    }
}
