/*
 * Keeps at most one loaded native ad for the download dialog in a process-wide singleton. loadAds
 * logs a request, records the unit id and starts an AdLoader with muted-start video. Each loaded
 * ad replaces and destroys the previous one, gets a paid-event logger, is stored in
 * currentNativeAd and is passed to the callback if one is given. populateNativeAdView later binds
 * the stored ad into a container holding a shimmer placeholder and a NativeAdView, or logs a null
 * event and returns if nothing is stored. Because the state is shared, a later load destroys the
 * ad an earlier caller received.
 */
package com.video.player.videoplayervideodownloader.ads

import android.content.Context
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.utils.AnalyticsManager

object DownloadDialogNativeAdManager {
    val TAG = "DownloadNativeAdManager"
    /**
     * Written by loadAds and reused as the ad_unit_id in populateNativeAdView's events, so it is
     * empty until the first load.
     */
    var nativeAdUnit = ""
    /**
     * Null before the first successful load and after destroyAds; a failed load leaves any earlier
     * ad in place.
     */
    var currentNativeAd: NativeAd? = null

    /**
     * Also makes populateNativeAdView skip showing until another ad loads.
     */
    fun destroyAds() {
        currentNativeAd?.destroy()
        currentNativeAd = null
    }

    /**
     * Called once per loaded ad with the same instance that is kept in currentNativeAd.
     */
    interface AdCallback {
        fun onAdLoaded(
            nativeAd: NativeAd
        )
    }

    fun loadAds(
        nativeUnitId: String,
        ctx: Context,
        callback: AdCallback?
    ) {
        AnalyticsManager.logEventWithParameters(
            "ad_native_down_fs_request",
            arrayListOf(Pair("placement_id", TAG), Pair("ad_unit_id", nativeUnitId))
        )
        Log.i("@@@DownloadNativeAdManager", "Request Ads")
        nativeAdUnit = nativeUnitId
        //  Video options.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        val adLoader = AdLoader.Builder(ctx, nativeAdUnit).forNativeAd {
            // The previous ad is destroyed before replacement so only one ad is held at a time.
            if (currentNativeAd != null) {
                destroyAds()
            }
            AnalyticsManager.logEventWithParameters(
                "ad_native_down_fs_loaded",
                arrayListOf(Pair("placement_id", TAG), Pair("ad_unit_id", nativeUnitId))
            )
            Log.i("@@@DownloadNativeAdManager", "Ad loaded")
            // Paid values are logged in currency units, e.g. 150000 micros becomes 0.15.
            it.setOnPaidEventListener { adValue ->
                AnalyticsManager.onAdPaid(
                    TAG, nativeUnitId,
                    adValue.valueMicros / 1000000f,
                    adValue.currencyCode,
                    adValue.precisionType
                )
            }
            currentNativeAd = it
            if (callback != null) { // nếu null nghĩa là k show ads => cập nhật xong data
                callback.onAdLoaded(it)
            }
        }.withAdListener(
            object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    AppOpenAdManager.disableAppResume()
                }

                // Failure is only reported as an exception with domain, code and message; no
                // callback fires and currentNativeAd is not touched.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    AnalyticsManager.logException(
                        Exception(
                            "Failed to load native ad with error " + String.format(
                                "domain: %s, code: %d, message: %s",
                                adError.domain,
                                adError.code,
                                adError.message
                            )
                        )
                    )
                }
            }
        )
            .withNativeAdOptions(adOptions).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    fun populateNativeAdView(adsNativeContainer: FrameLayout) {
        // Without a stored ad the container is left unchanged, so the shimmer placeholder keeps
        // showing.
        if (currentNativeAd == null) {
            AnalyticsManager.logEventWithParameters(
                "ad_native_down_fs_null",
                arrayListOf(Pair("placement_id", TAG), Pair("ad_unit_id", nativeAdUnit))
            )
            Log.i("@@@DownloadNativeAdManager", "currentNativeAd null => not show")
            return
        }
        AnalyticsManager.logEventWithParameters(
            "ad_native_down_fs_shown",
            arrayListOf(Pair("placement_id", TAG), Pair("ad_unit_id", nativeAdUnit))
        )
        Log.i("@@@DownloadNativeAdManager", "ad shown")
        val shimmerFrameLayout = adsNativeContainer.findViewById<ShimmerFrameLayout>(
            R.id.shimmer_view_container
        )
        val adView = adsNativeContainer
            .findViewById<NativeAdView>(R.id.native_ad_view)
        // The ad view replaces the shimmer placeholder before the assets are filled.
        adView.visibility = View.VISIBLE
        shimmerFrameLayout.visibility = View.GONE
        // Each asset view is optional; a layout lacking an id yields null and that asset is
        // skipped without being registered.
        val headlineView = adView.findViewById<TextView>(R.id.ad_headline)
        val priceView = adView.findViewById<TextView>(R.id.ad_price)
        val bodyView = adView.findViewById<TextView>(R.id.ad_body)
        val callToActionView = adView.findViewById<Button>(R.id.ad_call_to_action)
        val iconView = adView.findViewById<ImageView>(R.id.ad_logo)
        val advertiserView = adView.findViewById<TextView>(R.id.ad_advertiser)
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        //  Gán dữ liệu vào AdView.
        if (headlineView != null) {
            headlineView.text = currentNativeAd?.headline
            adView.headlineView = headlineView
        }
        if (bodyView != null) {
            bodyView.text = currentNativeAd?.body
            // A missing body uses INVISIBLE and keeps its space, while missing price, icon and
            // call to action use GONE and collapse.
            bodyView.visibility = if (currentNativeAd?.body == null) View.INVISIBLE else View.VISIBLE
            adView.bodyView = bodyView
        }
        if (priceView != null) {
            val price: String? = currentNativeAd?.price
            priceView.text = price
            priceView.visibility = if (price == null) View.GONE else View.VISIBLE
            adView.priceView = priceView
        }
        if (iconView != null) {
            val image: NativeAd.Image? = currentNativeAd?.icon
            iconView.setImageDrawable(image?.drawable)
            iconView.visibility = if (image == null) View.GONE else View.VISIBLE
            adView.iconView = iconView
        }
        // Shows the advertiser name, or falls back to the store name; if both are null, the view
        // keeps whatever text and visibility the layout gave it.
        if (advertiserView != null) {
            val advertiser = currentNativeAd?.advertiser
            if (advertiser != null) {
                advertiserView.text = advertiser
                advertiserView.visibility = View.VISIBLE
            }
            adView.advertiserView = advertiserView
            if (currentNativeAd?.advertiser == null) {
                val store = currentNativeAd?.store
                if (store != null) {
                    advertiserView.text = store
                    advertiserView.visibility = View.VISIBLE
                }
            }
        }
        if (mediaView != null) {
            // An ad without media content leaves the media view empty.
            val mediaContent: MediaContent? = currentNativeAd?.mediaContent
            mediaContent?.let { mediaView.mediaContent = it }
            // Made visible even when there is no media content, matching the comment above.
            mediaView.visibility = View.VISIBLE
            adView.mediaView = mediaView
        }
        if (callToActionView != null) {
            val callToAction: String? = currentNativeAd?.callToAction
            callToActionView.text = callToAction
            callToActionView.visibility = if (callToAction == null) View.GONE else View.VISIBLE
            adView.callToActionView = callToActionView
        }
        // Attaches the ad to the view after all asset views are registered on it.
        currentNativeAd?.let { adView.setNativeAd(it) }
        // Body, price, advertiser and media are made non-clickable, while headline, icon and call
        // to action keep their clickability.
        bodyView?.setClickable(false)
        priceView?.setClickable(false)
        advertiserView?.setClickable(false)
        mediaView?.setClickable(false)
    }
}
