/*
 * Keeps one Google Mobile Ads native ad in a singleton and draws it into a layout. loadAds saves
 * the unit id and requests a native ad whose video starts muted. When the ad loads, it destroys
 * any ad already held, stores the new one and calls the optional callback. populateNativeAdView
 * later reads the stored ad and fills the container's NativeAdView, so it only shows something
 * after a load has finished. Analytics events record the request, the load, the shown or null
 * result, and paid revenue.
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
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.utils.AnalyticsManager

object LanguageNativeFromSettingAdManager {
    /**
     * The one ad held between loading and display. Each successful load replaces it, and
     * destroyAds sets it back to null.
     */
    var currentNativeAd: NativeAd? = null
    /**
     * Unit id from the latest loadAds call, reused by the null and shown events in
     * populateNativeAdView. It stays empty until loadAds is first called.
     */
    var nativeAdUnit = ""
    val TAG: String = "LanguageNativeAdManager"

    public interface AdCallback {
        fun onAdLoaded(nativeAd: NativeAd)
    }

    /**
     * After this call, populateNativeAdView logs the null event and returns until another load
     * finishes.
     */
    fun destroyAds() {
        currentNativeAd?.destroy()
        currentNativeAd = null
    }

    /**
     * A failed load only logs an exception. The callback is not called and any ad already held
     * stays stored.
     */
    fun loadAds(nativeUnitId: String, ctx: Context, callback: AdCallback?) {
        AnalyticsManager.logEventWithParameters(
            "ad_native_language_fs_request",
            arrayListOf(
                Pair("placement_id", LanguageNativeFromSettingAdManager.TAG),
                Pair("ad_unit_id", nativeUnitId)
            )
        )

        Log.i("@@@LanguageNativeAd", "Request Ads")

        // Set before the loader is built, so populate calls made while the request is pending
        // report this unit id.
        nativeAdUnit = nativeUnitId
        val videoOptions: VideoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        val adOptions: NativeAdOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions)
            .build()
        val adLoader = AdLoader.Builder(ctx, nativeAdUnit)
            .forNativeAd {
                // The earlier ad is destroyed before its reference is overwritten, since the
                // singleton keeps only one ad.
                if (currentNativeAd != null) {
                    destroyAds()
                }

                AnalyticsManager.logEventWithParameters(
                    "ad_native_language_fs_loaded",
                    arrayListOf(
                        Pair("placement_id", TAG),
                        Pair("ad_unit_id", nativeUnitId)
                    )
                )
                Log.i("@@@LanguageNativeAd", "Ad loaded")

                // valueMicros is divided by one million to get whole currency units, so 2500
                // micros is reported as 0.0025.
                it.setOnPaidEventListener { adValue ->
                    AnalyticsManager.onAdPaid(
                        TAG,
                        nativeUnitId,
                        adValue.valueMicros / 1_000_000f,
                        adValue.currencyCode,
                        adValue.precisionType
                    )
                }

                currentNativeAd = it

                // Called after currentNativeAd is set, so the callback can call
                // populateNativeAdView and get the new ad.
                callback?.onAdLoaded(it)
            }
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    AppOpenAdManager.disableAppResume()
                }

                // The error text joins domain, code and message, for example "domain: x, code: 3,
                // message: y".
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    val error = String.format(
                        "domain: %s, code: %d, message: %s",
                        loadAdError.domain,
                        loadAdError.code,
                        loadAdError.message
                    )
                    AnalyticsManager.logException(Exception("Failed to load native ad with error $error"))
                }
            })
            .withNativeAdOptions(adOptions)
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Every asset view is optional. A missing id skips that asset, and an asset the ad lacks is
     * hidden.
     */
    fun populateNativeAdView(adsNativeContainer: FrameLayout) {
        if (currentNativeAd == null) {
            AnalyticsManager.logEventWithParameters(
                "ad_native_language_fs_null",
                arrayListOf(
                    Pair("placement_id", TAG),
                    Pair("ad_unit_id", nativeAdUnit)
                )
            )
            Log.i("@@@LanguageNativeAd", "currentNativeAd null => not show")
            return
        } else {
            AnalyticsManager.logEventWithParameters(
                "ad_native_language_fs_shown",
                arrayListOf(
                    Pair("placement_id", TAG),
                    Pair("ad_unit_id", nativeAdUnit)
                )
            )
            Log.i("@@@LanguageNativeAd", "ad shown")
        }

        val adView = adsNativeContainer.findViewById<NativeAdView>(R.id.native_ad_view)
        adView.visibility = View.VISIBLE

        val headlineView = adView.findViewById<TextView>(R.id.ad_headline)
        val priceView = adView.findViewById<TextView>(R.id.ad_price)
        val bodyView = adView.findViewById<TextView>(R.id.ad_body)
        val callToActionView = adView.findViewById<Button>(R.id.ad_call_to_action)
        val iconView = adView.findViewById<ImageView>(R.id.ad_logo)
        val advertiserView = adView.findViewById<TextView>(R.id.ad_advertiser)
        val listMediaView = adView.findViewById<MediaView>(R.id.ad_media)

        if (headlineView != null) {
            headlineView.text = currentNativeAd?.headline
            adView.headlineView = headlineView
        }

        if (bodyView != null) {
            bodyView.text = currentNativeAd?.body
            // A missing body is made INVISIBLE, so its space stays in the layout, while price,
            // icon and call to action use GONE and collapse.
            bodyView.visibility = if(currentNativeAd?.body == null) View.INVISIBLE else View.VISIBLE
            adView.bodyView = bodyView
        }

        if (priceView != null) {
            priceView.text = currentNativeAd?.price
            priceView.visibility =
                if (currentNativeAd?.price == null) View.GONE else View.VISIBLE
            adView.priceView = priceView
        }

        if (iconView != null) {
            // A missing icon passes a null drawable, which clears any earlier image before the
            // view is hidden.
            iconView.setImageDrawable(currentNativeAd?.icon?.drawable)
            iconView.visibility = if (currentNativeAd?.icon == null) View.GONE else View.VISIBLE

            adView.iconView = iconView
        }

        // mỗi quảng cáo chỉ có một trong hai advertise hoặc store
        // nếu có advertiser thì lấy advertiser
        // nếu null thì mới lấy store
        if(advertiserView != null) {
            // The advertiser name wins. The store name is shown only when the advertiser is null,
            // and if both are null the view keeps the text and visibility it had before.
            currentNativeAd?.advertiser?.let {
                advertiserView.text = it
                advertiserView.visibility = View.VISIBLE
            }

            // The view is registered with the ad view even when neither an advertiser nor a store
            // name is set.
            adView.advertiserView = advertiserView
            if(currentNativeAd?.advertiser == null) currentNativeAd?.store?.let {
                advertiserView.text = it
                advertiserView.visibility = View.VISIBLE
            }
        }


        if(listMediaView != null) {
            // The media view is made visible even when the ad has no media content.
            currentNativeAd?.mediaContent?.let { listMediaView.setMediaContent(it) }
            listMediaView.visibility = View.VISIBLE
            adView.mediaView = listMediaView
        }

        if(callToActionView != null)
        {
            callToActionView.text = currentNativeAd?.callToAction
            callToActionView.visibility =
                if(currentNativeAd?.callToAction == null) View.GONE else View.VISIBLE

            adView.callToActionView = callToActionView
        }
        // Called after all asset views are registered on adView, so the SDK binds the ad to the
        // views set above.
        currentNativeAd?.let {
            adView.setNativeAd(it)
        }

        // tắt click vào những cái này để nó remove clickable
        if (bodyView != null) {
            bodyView.isClickable = false
        }

        if (priceView != null) {
            priceView.isClickable = false
        }

        if (advertiserView != null) {
            advertiserView.isClickable = false
        }

        if (listMediaView != null) {
            listMediaView.isClickable = false
        }
    }
}
