/*
 * Loads one native ad into the shared AdUnit state. internalLoadAd turns AdLoader's callbacks into
 * a coroutine that yields the ad or the error. loadAd keeps only the ad and lets the base load set
 * the status.
 */
package com.fenvano.monetization.adunit

import ads.load.NativeAdLoadedCallback
import ads.load.NativeCancelCallback
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class NativeAdUnit(
    id: String,
    name: String
) : AdUnit<NativeAd>(id, name) {

    private suspend fun internalLoadAd(context: Context) = suspendCancellableCoroutine<Pair<NativeAd?, AdError?>> { continuation ->
        AdLoader.Builder(context, id)
            .forNativeAd(NativeAdLoadedCallback(this, continuation))
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.e("NativeAdUnit", "loadAd: $name onAdFailedToLoad: ${error.message}")
                    // A failure resumes with no ad plus its error. loadAd drops the error, and
                    // load then marks the unit Failure.
                    continuation.resume(null to error)
                }
            })
            .build()
            .loadAd(AdRequest.Builder().build())
        continuation.invokeOnCancellation(NativeCancelCallback(this))
    }

    /**
     * The default timeout is 30,000 ms (30 s). If it passes, load gets null, sets Failure, returns
     * false, and the cancellation reaches NativeCancelCallback. When shouldLoadAd is false, load
     * returns true without fetching.
     */
    suspend fun loadAd(context: Context, timeoutMs: Long = 30_000): Boolean =
        load(timeoutMs) { internalLoadAd(context).first }
}
