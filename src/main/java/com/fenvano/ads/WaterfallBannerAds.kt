/*
 * Loads an anchored adaptive AdMob banner into a caller's container as a three-step waterfall:
 * loadBanner tries hAdUnit, its failure callback calls loadBannerMAds with mAdUnit, and that one's
 * failure calls loadBannerDAds with dAdUnit, whose failure hides the container. Each step destroys
 * the AdView held in mAdView, inflates a fresh binding into the container and shows the shimmer
 * until onAdLoaded swaps it for the ad. Only one AdView is held at a time, so destroy() releases
 * whichever step is current. Paid events go to AnalyticsManager under the ad unit that earned
 * them.
 */
package com.fenvano.ads

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.fenvano.AnalyticsManager
import com.fenvano.baseads.databinding.WaterfallBannerAdsBinding
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/**
 * The three ad unit ids are mutable and read only when a step builds its AdView, so changing one
 * affects steps that start afterwards, not a load already in flight.
 */
class WaterfallBannerAds(var hAdUnit: String, var mAdUnit: String, var dAdUnit: String) {
    /**
     * AdView of the current waterfall step; null before the first load and after destroy().
     */
    private var mAdView: AdView? = null

    fun loadBanner(act: Activity, container: ViewGroup) {

        // Each attempt builds a fresh AdView, because the ad unit is set on the view itself; the
        // one it replaces is destroyed.
        mAdView?.destroy()
        mAdView = AdView(act)
        mAdView !!.adUnitId = hAdUnit

        // The size is set before loadAd and comes from the current screen width in dp, so each
        // step re-measures the screen.
        mAdView !!.setAdSize(getAdSize(act))

        val binding = WaterfallBannerAdsBinding.inflate(act.layoutInflater)

        // Clearing the container drops the layout of any earlier step, so only the binding of the
        // current step is shown.
        container.removeAllViews()
        container.addView(binding.root)
        // A container hidden after every unit failed is shown again for this new load.
        container.isVisible = true

        binding.shimmerViewContainer.isVisible = true

        binding.adViewContainer.isVisible = false
        // Removing first leaves the fresh AdView as the only child; it stays hidden behind the
        // shimmer until onAdLoaded.
        binding.adViewContainer.removeAllViews()
        binding.adViewContainer.addView(mAdView)
        mAdView !!.setOnPaidEventListener {
            // valueMicros is in millionths of the currency unit, so 12500 means 0.0125.
            AnalyticsManager.onAdPaid(hAdUnit, it.valueMicros, it.currencyCode, it.precisionType)
        }

        mAdView !!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                binding.shimmerViewContainer.isVisible = false
                binding.adViewContainer.isVisible = true
                super.onAdLoaded()
            }

            // The next step destroys this AdView and rebuilds the container, so nothing of this
            // attempt stays on screen.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Fall back to the medium ad unit
                loadBannerMAds(act, container)
                super.onAdFailedToLoad(adError)
            }
        }

        val adRequest = buildAdRequest()

        // Start loading the ad in the background.
        mAdView !!.loadAd(adRequest)
    }

    /**
     * Second step, built like loadBanner but with mAdUnit; being public, a caller can start the
     * waterfall here and skip hAdUnit.
     */
    fun loadBannerMAds(act: Activity, container: ViewGroup) {

        mAdView?.destroy()
        mAdView = AdView(act)
        mAdView !!.adUnitId = mAdUnit

        mAdView !!.setAdSize(getAdSize(act))

        val binding = WaterfallBannerAdsBinding.inflate(act.layoutInflater)

        container.removeAllViews()
        container.addView(binding.root)

        binding.shimmerViewContainer.isVisible = true

        binding.adViewContainer.isVisible = false
        binding.adViewContainer.removeAllViews()
        binding.adViewContainer.addView(mAdView)
        mAdView !!.setOnPaidEventListener {
            AnalyticsManager.onAdPaid(mAdUnit, it.valueMicros, it.currencyCode, it.precisionType)
        }

        mAdView !!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                binding.shimmerViewContainer.isVisible = false
                binding.adViewContainer.isVisible = true
                super.onAdLoaded()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Fall back to the default ad unit
                loadBannerDAds(act, container)
                super.onAdFailedToLoad(adError)
            }
        }

        val adRequest = buildAdRequest()

        // Start loading the ad in the background.
        mAdView !!.loadAd(adRequest)
    }

    private fun buildAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /**
     * After this, a later loadBanner starts over with a new AdView and a new binding.
     */
    fun destroy() {
        mAdView?.destroy()
        mAdView = null
    }

    /**
     * Last step, using dAdUnit; on failure it hides the whole container instead of falling back
     * further, which ends the waterfall.
     */
    private fun loadBannerDAds(act: Activity, container: ViewGroup) {

        mAdView?.destroy()
        mAdView = AdView(act)
        mAdView !!.adUnitId = dAdUnit

        mAdView !!.setAdSize(getAdSize(act))

        val binding = WaterfallBannerAdsBinding.inflate(act.layoutInflater)

        container.removeAllViews()
        container.addView(binding.root)

        binding.shimmerViewContainer.isVisible = true

        binding.adViewContainer.isVisible = false
        binding.adViewContainer.removeAllViews()
        binding.adViewContainer.addView(mAdView)
        mAdView !!.setOnPaidEventListener {
            AnalyticsManager.onAdPaid(dAdUnit, it.valueMicros, it.currencyCode, it.precisionType)
        }

        mAdView !!.adListener = object : AdListener() {
            override fun onAdLoaded() {
                binding.shimmerViewContainer.isVisible = false
                binding.adViewContainer.isVisible = true
                super.onAdLoaded()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                container.isVisible = false
                super.onAdFailedToLoad(adError)
            }
        }
        val adRequest = buildAdRequest()

        // Start loading the ad in the background.
        mAdView !!.loadAd(adRequest)
    }

    /**
     * Converts the pixel width to dp for the adaptive size, e.g. 1080 px at density 2.625 gives
     * 411.4, truncated by toInt to 411 dp.
     */
    private fun getAdSize(act: Activity): AdSize {
        // Determine the screen width to use for the ad width.
        var outMetrics = DisplayMetrics()

        // From API 30 the resource display metrics are used; older versions fill outMetrics from
        // the default display through the deprecated call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            outMetrics = act.resources.displayMetrics
        } else {
            @Suppress("DEPRECATION")
            act.windowManager.defaultDisplay?.getMetrics(outMetrics)
        }

        val widthPixels = outMetrics.widthPixels.toFloat()
        val density = outMetrics.density

        val adWidth = (widthPixels / density).toInt()

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, adWidth)
    }
}
