/*
 * Loads one native ad for a unit id with the Google Mobile Ads AdLoader, as a suspend call.
 * fetchAd turns the callback API into a coroutine. NativeAdLoadListener gets the loaded ad and the
 * continuation, and the inline AdListener handles failures and clicks. loadAd passes fetchAd to
 * the base class's loadWithRetries with the caller's timeout and retry count.
 */
package com.fenvano.ads.native_

import android.content.Context
import android.util.Log
import ads.nativead.NativeAdLoadListener
import ads.nativead.NativeLoadCancelLogger
import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.base.AdUnit
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class NativeAdUnit(
    val id: String,
    val label: String? = null,
    val callback: AdCallback? = null
) : AdUnit<NativeAd>(id) {
    val logTag = "ads_NativeAdUnit"

    /**
     * A failed load resumes with null, so the caller sees failure as a null ad, not as an
     * exception.
     */
    private suspend fun fetchAd(context: Context): NativeAd? = suspendCancellableCoroutine { continuation ->
        AdLoader.Builder(context, id)
            .forNativeAd(NativeAdLoadListener(this, continuation))
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.e(logTag, "loadAd: $label onAdFailedToLoad: ${error.message}")
                    // Failures and clicks are reported to the callback given to the constructor.
                    callback?.adFailed(id, error)
                    continuation.resume(null)
                }

                override fun onAdClicked() {
                    callback?.adClicked(id)
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
        // The handler is registered after the load request is sent, so cancelling the waiting
        // coroutine reaches NativeLoadCancelLogger.
        continuation.invokeOnCancellation(NativeLoadCancelLogger(this))
    }

    override suspend fun loadAd(context: Context, timeoutMillis: Long, retryCount: Int, callback: AdCallback?): Boolean =
        loadWithRetries(timeoutMillis, retryCount) { fetchAd(context) }
}
