/*
 * Loads one native ad through the Google Mobile Ads AdLoader, holds it in a shared slot on this
 * singleton, and later binds it into a NativeAdView inside a container the caller passes in.
 * loadAds must run first: its load lambda destroys any ad already held, stores the new one in
 * currentNativeAd and notifies the optional callback. populateNativeAdView reads that slot and
 * only logs when it is empty, while destroyAds releases and clears it. Requests, loads, shows and
 * empty-slot cases each log an analytics event carrying TAG and the ad unit id.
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

object LanguageNativeAdManager {
    
    val TAG = "LanguageNativeAdManager"
    /**
     * Holds the single ad between loading and showing. Each successful load replaces it, and
     * destroyAds sets it back to null. Because this is an object, every caller shares the same
     * slot.
     */
    var currentNativeAd: NativeAd? = null
    /**
     * Set by loadAds and read by populateNativeAdView, so its analytics events report the unit of
     * the latest request.
     */
    var nativeAdUnit: String = ""
    interface AdCallback {
        fun onAdLoaded(nativeAd: NativeAd)
    }
    

    /**
     * Returns as soon as the request starts. A successful result arrives later in the forNativeAd
     * lambda. A failure is only logged, and the callback is not invoked in that case.
     */
    fun loadAds(nativeUnitId: String, ctx: Context, callback: AdCallback?) {
        val params: ArrayList<Pair<String, Any>> = ArrayList<Pair<String, Any>>()
        params.add(Pair("placement_id", TAG))
        params.add(Pair("ad_unit_id", nativeUnitId))
        AnalyticsManager.logEventWithParameters("ad_native_language_fs_request", params)

        Log.i("@@@LanguageNativeAd","Request Ads")
        nativeAdUnit = nativeUnitId

        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()

        val adLoader= AdLoader.Builder(ctx, nativeAdUnit)
            .forNativeAd { nativeAd ->
                if (currentNativeAd != null) {
                    destroyAds()
                }


                val params: ArrayList<Pair<String, Any>> = ArrayList<Pair<String, Any>>()
                params.add(Pair("placement_id", TAG))
                params.add(Pair("ad_unit_id", nativeUnitId))
                AnalyticsManager.logEventWithParameters("ad_native_language_fs_loaded", params)


                Log.i("@@@LanguageNativeAd", "Ad loaded")

                nativeAd.setOnPaidEventListener { adValue ->
                    val value = adValue.valueMicros / 1000000f
                    val currencyCode = adValue.currencyCode
                    val precision = adValue.precisionType

                    AnalyticsManager.onAdPaid(TAG, nativeUnitId, value, currencyCode, precision)
                }

                currentNativeAd = nativeAd
                callback?.onAdLoaded(nativeAd)
            }

            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    // A click calls AppOpenAdManager.disableAppResume; what that does is defined
                    // in that class.
                    AppOpenAdManager.disableAppResume()
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // Domain, code and message are joined into one string and reported as an
                    // exception. There is no retry.
                    val error = String.format(
                        "domain: %s, code: %d, message: %s",
                        adError.domain, adError.code, adError.message
                    )
                    AnalyticsManager.logException(Exception("Failed to load native ad with error $error"))
                }
            })
            .withNativeAdOptions(adOptions)
            .build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * The container must hold a NativeAdView with id native_ad_view. If it is missing, the
     * visibility assignment below fails on a null view.
     */
    fun populateNativeAdView(adsNativeContainer: FrameLayout) {
        if(currentNativeAd == null) {
            val params: ArrayList<Pair<String, Any>> = ArrayList<Pair<String, Any>>()
            params.add(Pair("placement_id", TAG))
            params.add(Pair("ad_unit_id", nativeAdUnit))
            AnalyticsManager.logEventWithParameters("ad_native_language_fs_null", params)

            Log.i("@@@LanguageNativeAd", "currentNativeAd null => not show")
            return
        }
        val params: ArrayList<Pair<String, Any>> = ArrayList<Pair<String, Any>>()
        params.add(Pair("placement_id", TAG))
        params.add(Pair("ad_unit_id", nativeAdUnit))
        AnalyticsManager.logEventWithParameters("ad_native_language_fs_shown", params)

        Log.i("@@@LanguageNativeAd", "ad shown")

        val adView = adsNativeContainer.findViewById<NativeAdView>(R.id.native_ad_view)
        adView.visibility = View.VISIBLE

        // Each asset view found is filled and registered on adView, which lets the SDK link clicks
        // and impressions to that asset. Asset views missing from the layout are skipped.
        adView.findViewById<TextView>(R.id.ad_headline)?.let {
            it.text = currentNativeAd?.headline
            adView.headlineView = it
        }
        adView.findViewById<TextView>(R.id.ad_body)?.let {
            it.text = currentNativeAd?.body
            // A missing body hides the view with INVISIBLE, so it keeps its space. Price, icon and
            // call-to-action use GONE instead.
            it.visibility = if (currentNativeAd?.body == null) View.INVISIBLE else View.VISIBLE
            adView.bodyView = it
        }
        adView.findViewById<TextView>(R.id.ad_price)?.let {
            it.text = currentNativeAd?.price
            it.visibility = if (currentNativeAd?.price == null) View.GONE else View.VISIBLE
            adView.priceView = it
        }
        adView.findViewById<ImageView>(R.id.ad_logo)?.let {
            val icon = currentNativeAd?.icon
            it.setImageDrawable(icon?.drawable)
            it.visibility = if (icon == null) View.GONE else View.VISIBLE
            adView.iconView = it
        }

        adView.findViewById<TextView>(R.id.ad_advertiser)?.let {
            // Text is set only for a non-null advertiser. If both advertiser and store are null,
            // the view keeps whatever text and visibility it had before.
            if (currentNativeAd?.advertiser != null) {
                it.text = currentNativeAd?.advertiser
                it.visibility = View.VISIBLE
            }
            adView.advertiserView = it

            // Without an advertiser, show the store name instead
            if (currentNativeAd?.advertiser == null && currentNativeAd?.store != null) {
                it.text = currentNativeAd?.store
                it.visibility = View.VISIBLE
            }
        }

        adView.findViewById<MediaView>(R.id.ad_media)?.let {
            val mediaContent: MediaContent? = currentNativeAd?.mediaContent
            mediaContent?.let { content -> it.setMediaContent(content) }
            // The media view is made visible even when mediaContent is null.
            it.visibility = View.VISIBLE
            adView.mediaView = it
        }

        adView.findViewById<Button>(R.id.ad_call_to_action)?.let {
            it.text = currentNativeAd?.callToAction
            it.visibility = if (currentNativeAd?.callToAction == null) View.GONE else View.VISIBLE
            adView.callToActionView = it
        }

        // Runs after every asset view has been registered, so the SDK sees the full set when the
        // ad is attached.
        currentNativeAd?.let { adView.setNativeAd(it) }

        // These views are made non-clickable after binding. Clicks on headline, icon and
        // call-to-action are left unchanged.
        adView.findViewById<TextView>(R.id.ad_body)?.isClickable = false
        adView.findViewById<TextView>(R.id.ad_price)?.isClickable = false
        adView.findViewById<TextView>(R.id.ad_advertiser)?.isClickable = false
        adView.findViewById<MediaView>(R.id.ad_media)?.isClickable = false
    }

    /**
     * Does nothing when the slot is empty. Otherwise it destroys the ad and clears the slot, so
     * populateNativeAdView logs the null event until the next load succeeds.
     */
    fun destroyAds() {
        if (currentNativeAd != null) {
            currentNativeAd?.destroy()
            currentNativeAd = null
        }
    }


}
