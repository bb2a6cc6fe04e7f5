/*
 * Builds an anchored adaptive banner sized to the window width and loads it into a caller-supplied
 * container, with a shimmer placeholder shown while it loads. enabledFlow, set through config,
 * gates loadBanner: when it is false, both views are hidden and nothing is loaded. Otherwise the
 * shimmer is sized to the banner's height, and the AdView's listener is given both views and the
 * caller's callbacks.
 */
package com.fenvano.monetization.adunit

import android.app.Activity
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.flow.MutableStateFlow

class BannerAdUnit(val id: String, val name: String = "") {

    val enabledFlow = MutableStateFlow(true)
    /**
     * Converts the window width from pixels to dp by dividing by density (for example, 1080 px at
     * density 2.75 gives 392 dp) and requests a banner of that width for the current orientation.
     */
    fun adaptiveSize(activity: Activity): AdSize {
        val adWidthPixels: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            adWidthPixels = windowMetrics.bounds.width()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity,
                (adWidthPixels / windowMetrics.density).toInt()
            )
        } else {
            // Releases below that level read the width from the deprecated default display's
            // metrics instead of window metrics.
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            display.getMetrics(outMetrics)

            adWidthPixels = outMetrics.widthPixels
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity,
                (adWidthPixels / outMetrics.density).toInt()
            )
        }
    }

    fun config(enabled: Boolean) {
        this.enabledFlow.value = enabled
    }

    val enabled get() = enabledFlow.value

    fun loadBanner(
        activity: Activity,
        adContainer: FrameLayout,
        containerShimmer: ShimmerFrameLayout,
        onAdLoaded: () -> Unit,
        onAdFailedToLoad: () -> Unit,
        onAdImpression: () -> Unit,
        onAdClicked: () -> Unit

    ) {
        if (!enabled) {
            adContainer.visibility = View.GONE
            containerShimmer.visibility = View.GONE
            return
        }
        containerShimmer.visibility = View.VISIBLE
        containerShimmer.startShimmer()
        try {
            val adView = AdView(activity)
            adView.adUnitId = id
            adContainer.addView(adView)
            val adSize = adaptiveSize(activity)
            // Converts the banner height from dp to pixels using the system density, rounded: 50
            // dp at density 2.75 gives 137.5 + 0.5, truncated to 138 px.
            containerShimmer.layoutParams.height =
                (adSize.height * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
            adView.setAdSize(adSize)
            adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            adView.adListener =
                BannerAdListener(
                    onAdFailedToLoad,
                    containerShimmer,
                    adContainer,
                    onAdLoaded,
                    onAdClicked,
                    onAdImpression
                )
            adView.loadAd(
                AdRequest.Builder().build()
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
