/*
 * A banner AdListener that switches between the shimmer placeholder and the ad container, then
 * forwards each event to a lambda.
 */
package com.fenvano.monetization.adunit

import android.view.View
import android.widget.FrameLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * The shimmer gives way to the banner once it loads; a failed banner hides both.
 */
class BannerAdListener(
    private val onAdFailedToLoad: () -> Unit,
    private val containerShimmer: ShimmerFrameLayout,
    private val adContainer: FrameLayout,
    private val onAdLoaded: () -> Unit,
    private val onAdClicked: () -> Unit,
    private val onAdImpression: () -> Unit
) : AdListener() {
    override fun onAdLoaded() {
        // The shimmer animation is stopped, not only hidden.
        containerShimmer.stopShimmer()
        containerShimmer.visibility = View.GONE
        adContainer.visibility = View.VISIBLE
        // This runs after the views are switched, so the lambda sees the container already
        // visible.
        onAdLoaded.invoke()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        containerShimmer.stopShimmer()
        containerShimmer.visibility = View.GONE
        // With both views GONE, neither takes any layout space.
        adContainer.visibility = View.GONE
        onAdFailedToLoad.invoke()
    }

    /**
     * Clicks and impressions pass straight to their lambdas without touching the views.
     */
    override fun onAdClicked() = onAdClicked.invoke()

    override fun onAdImpression() = onAdImpression.invoke()
}
