/*
 * Keeps one native ad for the home screen in a singleton. loadAds requests an ad through the
 * Google Mobile Ads AdLoader, stores it in currentNativeAd and passes it to an optional callback.
 * populateNativeAdView later binds that stored ad to views inside a container. An AtomicBoolean
 * flag blocks overlapping requests and is cleared on both load and failure, while analytics events
 * record each request, dropped request, load, show and missing-ad case.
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
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.utils.AnalyticsManager
import java.util.concurrent.atomic.AtomicBoolean

object HomeNativeAdManager {
    val TAG: String = "HomeNativeAdManager"
    /**
     * This is the only reference to the loaded ad. Each successful load replaces it after
     * destroying the previous one, and populateNativeAdView reads it.
     */
    var currentNativeAd: NativeAd? = null
    /**
     * It is set true when a request starts and reset to false in both the load and failure
     * callbacks. While it is true, further loadAds calls log an event and return early.
     */
    var isFetching: AtomicBoolean = AtomicBoolean(false)
    /**
     * Holds the unit id of the latest request so that populateNativeAdView can report it in its
     * analytics events.
     */
    var nativeAdUnit: String = ""
    /**
     * Releases the held ad and clears the reference. A later populateNativeAdView call then logs
     * the null case and shows nothing.
     */
    fun destroyAds() {
        currentNativeAd?.destroy()
        currentNativeAd = null
    }

    fun loadAds(nativeUnitId: String, ctx: Context, callback: AdCallback?) {
        // A call made while a request is outstanding is logged and dropped, and the callback
        // passed to that call is never invoked.
        if (isFetching.get()) {
            AnalyticsManager.logEventWithParameters(
                "ad_native_home_req_fetching",
                arrayListOf<Pair<String, Any>>(
                    Pair("placement_id", TAG),
                    Pair("ad_unit_id", nativeUnitId)
                )
            )
            return
        }
        isFetching.set(true)
        AnalyticsManager.logEventWithParameters(
            "ad_native_home_req",
            arrayListOf<Pair<String, Any>>(
                Pair("placement_id", TAG),
                Pair("ad_unit_id", nativeUnitId)
            )
        )
        Log.i("@@@HomeNativeAd", "Request Ads")
        // The field is stored before the loader is built because the AdLoader below reads it as
        // its unit id.
        nativeAdUnit = nativeUnitId
        // Video assets in the native ad start muted.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()
        AdLoader.Builder(ctx, nativeAdUnit)
            .forNativeAd { ad: NativeAd ->
                if(currentNativeAd != null) {
                    destroyAds()
                }
                AnalyticsManager.logEventWithParameters(
                    "ad_native_home_loaded",
                    arrayListOf<Pair<String, Any>>(
                        Pair("placement_id", TAG),
                        Pair("ad_unit_id", nativeUnitId)
                    )
                )
                Log.i("@@@HomeNativeAd", "Ad loaded")
                // valueMicros is in millionths of the currency unit. For example, 25000 micros
                // becomes 0.025f before it is passed to onAdPaid.
                ad.setOnPaidEventListener { adValue ->
                    AnalyticsManager.onAdPaid(
                        TAG,
                        nativeUnitId,
                        adValue.valueMicros / 1000000f,
                        adValue.currencyCode,
                        adValue.precisionType
                    )
                }
                currentNativeAd = ad
                // The callback runs before the flag is cleared, so a loadAds call made from inside
                // onAdLoaded is still dropped.
                callback?.onAdLoaded(ad)
                isFetching.set(false)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    // Clearing the flag lets a later loadAds call retry. No callback fires on
                    // failure, and currentNativeAd keeps any earlier ad.
                    isFetching.set(false)
                    val error =
                        String.format(
                            "domain: %s, code: %d, message: %s",
                            loadAdError.domain,
                            loadAdError.code,
                            loadAdError.message
                        )
                    AnalyticsManager.logException(kotlin.Exception("Failed to load native ad with error $error"))
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    // This runs on each click of an ad loaded through this loader.
                    AppOpenAdManager.disableAppResume()
                }
            })
            .withNativeAdOptions(adOptions)
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /**
     * The container must hold a ShimmerFrameLayout with id shimmer_view_container and a
     * NativeAdView with id native_ad_view, because both are used without null checks. Each asset
     * view inside the ad view is optional and is bound only when it is found.
     */
    fun populateNativeAdView(adsNativeContainer: FrameLayout) {
        if (currentNativeAd == null) {
            AnalyticsManager.logEventWithParameters(
                "ad_native_home_null",
                arrayListOf<Pair<String, Any>>(
                    Pair("placement_id", TAG),
                    Pair("ad_unit_id", nativeAdUnit)
                )
            )
            Log.i("@@@HomeNativeAd", "currentNativeAd null => not show")
            return
        }
        AnalyticsManager.logEventWithParameters(
            "ad_native_home_shown",
            arrayListOf<Pair<String, Any>>(
                Pair("placement_id", TAG),
                Pair("ad_unit_id", nativeAdUnit)
            )
        )
        Log.i("@@@HomeNativeAd", "ad shown")
        val shimmerFrameLayout: ShimmerFrameLayout = adsNativeContainer.findViewById(R.id.shimmer_view_container)
        // The placeholder is hidden and the ad view is shown only after a non-null ad has been
        // confirmed.
        shimmerFrameLayout.visibility = View.GONE

        val adView = adsNativeContainer.findViewById<NativeAdView>(R.id.native_ad_view)
        adView.visibility = View.VISIBLE

        val headlineView = adView.findViewById<TextView>(R.id.ad_headline)
        val priceView = adView.findViewById<TextView>(R.id.ad_price)
        val bodyView = adView.findViewById<TextView>(R.id.ad_body)
        val callToActionView = adView.findViewById<Button>(R.id.ad_call_to_action)
        val logoImageView = adView.findViewById<ImageView>(R.id.ad_logo)
        val advertiserView = adView.findViewById<TextView>(R.id.ad_advertiser)
        val videoMediaView =  adView.findViewById<MediaView>(R.id.ad_media)
        // Advertiser
        if (advertiserView != null) {
            // The advertiser name takes precedence, and if it is null the store name goes into the
            // same view instead. If both are null, the view keeps whatever text and visibility it
            // already had.
            if (currentNativeAd?.advertiser != null) {
                advertiserView.text = currentNativeAd?.advertiser
                advertiserView.visibility = View.VISIBLE
            }

            adView.advertiserView = advertiserView

            if (currentNativeAd?.advertiser == null) {
                if (currentNativeAd?.store != null) {
                    advertiserView.text = currentNativeAd?.store
                    advertiserView.visibility = View.VISIBLE
                }
            }
        }

        // Headline
        if (headlineView != null) {
            headlineView.text = currentNativeAd?.headline
            adView.headlineView = headlineView
        }

        // Media Video
        if (videoMediaView != null) {
            // An ad without media content leaves the media view empty.
            currentNativeAd?.mediaContent?.let { videoMediaView.mediaContent = it }
            // The media view is made visible and registered even when the ad has no media content.
            videoMediaView.visibility = View.VISIBLE

            adView.mediaView = videoMediaView
        }
        // Body
        if (bodyView != null) {
            bodyView.text = currentNativeAd?.body
            // The body uses INVISIBLE so it keeps its layout space when missing, whereas price,
            // icon and call to action use GONE and collapse.
            bodyView.visibility =
                if (currentNativeAd?.body == null) View.INVISIBLE else View.VISIBLE

            adView.bodyView = bodyView
        }

        // Price
        if (priceView != null) {
            priceView.text = currentNativeAd?.price
            priceView.visibility = if (currentNativeAd?.price == null) View.GONE else View.VISIBLE

            adView.priceView = priceView
        }

        // Logo
        if (logoImageView != null) {
            logoImageView.setImageDrawable(currentNativeAd?.icon?.drawable)
            logoImageView.visibility = if (currentNativeAd?.icon == null) View.GONE else View.VISIBLE

            adView.iconView = logoImageView
        }

        //CallToAction
        if (callToActionView != null) {
            callToActionView.text = currentNativeAd?.callToAction
            callToActionView.visibility =
                if (currentNativeAd?.callToAction == null) View.GONE else View.VISIBLE
            adView.callToActionView = callToActionView
        }

        // Assign native ad object to the native view
        if (currentNativeAd != null) {
            // setNativeAd is called only after every found asset view has been registered on
            // adView.
            adView.setNativeAd(currentNativeAd!!)
        }

        // These four views are made non-clickable after setNativeAd. The headline, icon and
        // call-to-action views keep their existing clickable state.
        bodyView?.isClickable = false
        priceView?.isClickable = false
        advertiserView?.isClickable = false
        videoMediaView?.isClickable = false
    }

    /**
     * It receives only successful loads, since failures are reported to analytics instead.
     */
    interface AdCallback {
        fun onAdLoaded(nativeAd: NativeAd)
    }


}
