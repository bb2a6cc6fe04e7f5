package com.fenvano.monetization.callback

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Builds an AppOpenAd load callback that hands the loaded ad or the load error to the matching
 * lambda.
 */
fun appOpenLoadCallback(
    onLoaded: (AppOpenAd) -> Unit,
    onFailed: (LoadAdError) -> Unit
): AppOpenAd.AppOpenAdLoadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) = onLoaded(ad)

    override fun onAdFailedToLoad(error: LoadAdError) = onFailed(error)
}
