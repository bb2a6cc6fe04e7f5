/*
 * Logs an error with the interstitial unit's label and the message of the cancellation cause it
 * receives.
 */
package ads.interstitial

import android.util.Log

import com.fenvano.ads.interstitial.IntersAdUnit

import kotlin.Unit

class InterstitialLoadCancelLogger(private val unit: IntersAdUnit) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // A null cause or message is appended as the text "null".
        Log.e("ads_IntersAdUnit", StringBuilder("loadAd: ").append(unit.label).append(" canceled: ").append(e?.message).toString())
    }
}
