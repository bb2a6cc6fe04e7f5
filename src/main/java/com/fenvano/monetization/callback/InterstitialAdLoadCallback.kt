package com.fenvano.monetization.callback

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Builds an InterstitialAdLoadCallback that passes the loaded ad to onLoaded or the load error to
 * onFailed, with no other handling.
 */
fun interstitialAdLoadCallback(
    onLoaded: (InterstitialAd) -> Unit,
    onFailed: (LoadAdError) -> Unit
): InterstitialAdLoadCallback = object : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) = onLoaded(ad)

    override fun onAdFailedToLoad(error: LoadAdError) = onFailed(error)
}
