package com.fenvano.monetization.callback

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Builds a FullScreenContentCallback from five lambdas, one per event. Callers pass them by
 * position, so the parameter order (clicked, dismissed, failed to show, impression, showed) must
 * match theirs.
 */
fun fullscreenContentCallback(
    onClicked: () -> Unit,
    onDismissed: () -> Unit,
    onFailedToShow: (AdError) -> Unit,
    onImpression: () -> Unit,
    onShowed: () -> Unit
): FullScreenContentCallback = object : FullScreenContentCallback() {
    override fun onAdClicked() = onClicked()

    override fun onAdDismissedFullScreenContent() = onDismissed()

    override fun onAdFailedToShowFullScreenContent(error: AdError) = onFailedToShow(error)

    override fun onAdImpression() = onImpression()

    override fun onAdShowedFullScreenContent() = onShowed()
}
