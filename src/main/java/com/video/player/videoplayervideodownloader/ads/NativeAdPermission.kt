/*
 * Loads one native ad for the permission placement through Google Mobile Ads and later binds it
 * into a NativeAdView inside a caller's container. loadAds requests an ad with muted video, and
 * each success replaces the ad held in the shared currentNativeAd field before notifying the
 * optional callback. populateNativeAdView reads that same field, so it shows nothing until a load
 * has succeeded. It then hides the shimmer placeholder, fills each asset view the layout provides
 * and registers the ad. destroyAds releases the held ad, and analytics events are logged at
 * request, load, payment, null and shown points.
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

object NativeAdPermission {

    /**
     * The single ad kept by this object, written by each successful load and read by
     * populateNativeAdView.
     */
    var currentNativeAd: NativeAd? = null
    /**
     * Last unit id passed to loadAds, reused in the analytics parameters logged by
     * populateNativeAdView.
     */
    var nativeAdUnit = ""
    val TAG = "NativeAdPermission";
    /**
     * After this call populateNativeAdView finds null, logs the null event and returns without
     * touching the views.
     */
    fun destroyAds() {
        currentNativeAd?.destroy()
        currentNativeAd = null
    }

    /**
     * Each call sends a new request, and every ad that arrives replaces the one held before it.
     * The callback fires only on success; a failure is only logged as an exception, so the caller
     * is never told.
     */
    fun loadAds(nativeUnitId: String, ctx: Context, callback: AdCallback?) {
        AnalyticsManager.logEventWithParameters(
            "ad_native_permission_request", arrayListOf(
                Pair("placement_id",TAG),
                Pair("ad_unit_id",nativeUnitId),
            )
        )
        Log.i("@@@HomeNativeAd", "Request Ads")
        nativeAdUnit = nativeUnitId;
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()

        val adLoader = AdLoader.Builder(ctx, nativeAdUnit)
            .forNativeAd { ad: NativeAd ->

                if (currentNativeAd != null) {
                    destroyAds()
                }

                AnalyticsManager.logEventWithParameters(
                    "ad_native_permission_loaded", arrayListOf(
                        Pair("placement_id",TAG),
                        Pair("ad_unit_id",nativeUnitId),
                    )
                )
                Log.i("@@@HomeNativeAd", "Ad loaded")
                // Revenue arrives in micros and is divided by one million, so 2500000 micros is
                // reported as 2.5.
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
                if (callback != null) {
                    callback.onAdLoaded(ad)
                }
            }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    // A click on the ad calls AppOpenAdManager.disableAppResume before the user
                    // leaves the app.
                    AppOpenAdManager.disableAppResume()
                }
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    val error = String.format("domain: %s, code: %d, message: %s", loadAdError.domain, loadAdError.code, loadAdError.message)
                    AnalyticsManager.logException(Exception("Failed to load native ad with error $error"))
                }

            })
            .withNativeAdOptions(adOptions)
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    fun populateNativeAdView(adsNativeContainer: FrameLayout) {

        // The container must contain a view with id native_ad_view; the asset lookups below search
        // inside it.
        val adView = adsNativeContainer.findViewById<NativeAdView>(R.id.native_ad_view);

        // A local copy of the mutable property lets the null check smart-cast it for the rest of
        // the method.
        val currentNativeAd = currentNativeAd;
        if (currentNativeAd == null) {

            AnalyticsManager.logEventWithParameters(
                "ad_native_permission_null", arrayListOf(
                    Pair("placement_id",TAG),
                    Pair("ad_unit_id",nativeAdUnit),
                )
            )
            Log.i("@@@HomeNativeAd", "currentNativeAd null => not show")
            return;
        }
        AnalyticsManager.logEventWithParameters(
            "ad_native_permission_shown", arrayListOf(
                Pair("placement_id",TAG),
                Pair("ad_unit_id",nativeAdUnit),
            )
        )
        Log.i("@@@HomeNativeAd", "ad shown")
        // The shimmer placeholder is replaced by the ad view only once an ad is known to exist.
        adsNativeContainer.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility =
            View.GONE
        adsNativeContainer.findViewById<NativeAdView>(R.id.native_ad_view).visibility =
            View.VISIBLE
        // Any asset view the layout lacks is null and its block below is skipped.
        val adHeadline: TextView? = adView.findViewById(R.id.ad_headline)
        val adPrice: TextView? = adView.findViewById(R.id.ad_price)
        val adBody: TextView? = adView.findViewById(R.id.ad_body)
        val adCallToAction: Button? = adView.findViewById(R.id.ad_call_to_action)
        val adIcon: ImageView? = adView.findViewById(R.id.ad_logo)
        val adAdvertiser: TextView? = adView.findViewById(R.id.ad_advertiser)
        val adMedia: MediaView? = adView.findViewById(R.id.ad_media)

        if (adHeadline != null) {
            adHeadline.text = currentNativeAd.headline
            adView.headlineView = adHeadline
        }

        if (adBody != null) {
            adBody.text = currentNativeAd.body
            // A missing body uses INVISIBLE and keeps its space, while missing price, icon and
            // call to action use GONE.
            adBody.visibility =
                if (currentNativeAd.body == null) View.INVISIBLE else View.VISIBLE
            adView.bodyView = adBody
        }

        if (adPrice != null) {
            adPrice.text = currentNativeAd.price
            adPrice.visibility = if (currentNativeAd.price == null) View.GONE else View.VISIBLE
            adView.priceView = adPrice
        }
        if (adIcon != null) {
            adIcon.setImageDrawable(
                if (currentNativeAd.icon == null) null else currentNativeAd.icon!!.drawable
            )
            adIcon.visibility = if (currentNativeAd.icon == null) View.GONE else View.VISIBLE
            adView.iconView = adIcon
        }
        if (adAdvertiser != null) {
            // The advertiser name comes first and the store name is the fallback; if both are
            // null, the view keeps its layout text and visibility.
            if (currentNativeAd.advertiser != null) {
                adAdvertiser.text = currentNativeAd.advertiser
                adAdvertiser.visibility = View.VISIBLE
            }
            adView.advertiserView = adAdvertiser
            if (currentNativeAd.advertiser == null && currentNativeAd.store != null) {
                adAdvertiser.text = currentNativeAd.store
                adAdvertiser.visibility = View.VISIBLE

            }
        }
        if (adMedia != null) {
            // An ad without media content leaves the media view empty.
            currentNativeAd.mediaContent?.let { adMedia.mediaContent = it }
            // The media view is shown even when the ad has no media content.
            adMedia.visibility = View.VISIBLE
            adView.mediaView = adMedia
        }
        if (adCallToAction != null) {
            adCallToAction.text = currentNativeAd.callToAction
            adCallToAction.visibility =
                if (currentNativeAd.callToAction != null) View.VISIBLE else View.GONE
            adView.callToActionView = adCallToAction
        }
        // Runs after every asset view has been assigned, so the registration covers all of them.
        adView.setNativeAd(currentNativeAd)
        // Body, price, advertiser and media are made non-clickable after registration; headline,
        // icon and call to action keep their clickable state.
        adBody?.isClickable = false
        adPrice?.isClickable = false;
        adAdvertiser?.isClickable = false;
        adMedia?.isClickable = false;
    }

    // Create an interface to handle the callback
    interface AdCallback {
        /**
         * Called from the loader's success handler after the ad has been stored in
         * currentNativeAd.
         */
        fun onAdLoaded(nativeAd: NativeAd)
    }
}
