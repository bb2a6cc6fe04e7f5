/*
 * Wraps one AdMob banner whose width adapts to its container. initAds must run first: it creates
 * the AdView, inflates the ViewStub that holds the container, adds the view to it and hands a size
 * from getAdSize to loadBanner. destroy, resume and pause act on that same lateinit adView, so
 * calling them before initAds throws. Banner clicks call AppOpenAdManager.disableAppResume, and
 * paid events go to AnalyticsManager converted from micros to currency units.
 */
package com.video.player.videoplayervideodownloader.ads

import android.os.Build
import android.util.DisplayMetrics
import android.view.ViewStub
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener
import com.video.player.videoplayervideodownloader.R
import com.video.player.videoplayervideodownloader.utils.AnalyticsManager

class BannerAds(private val adUnitId: String) {

    /**
     * Assigned only in initAds; every other method reads it.
     */
    lateinit var adView: AdView
    private val TAG = "banner_ads"

    fun destroy() {
        adView.destroy()
    }

    /**
     * Converts the container width from pixels to dp for the adaptive anchored size, e.g. a 1080
     * px container at density 2.75 gives 392 dp.
     */
    fun getAdSize(activity: AppCompatActivity, adContainer: FrameLayout): AdSize {
        var outMetrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            outMetrics = activity.resources.displayMetrics
        } else {
            @Suppress("DEPRECATION") val display = activity.windowManager.defaultDisplay
            @Suppress("DEPRECATION") display?.getMetrics(outMetrics)
        }
        val density = outMetrics.density


        var adWidthPixels = adContainer.width.toFloat()
        // A container not yet laid out reports width 0, so the full screen width in pixels is used
        // instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    fun initAds(activity: AppCompatActivity, stub: ViewStub): AdView {
        adView = AdView(activity)
        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                AppOpenAdManager.disableAppResume()
                // Code to be executed when the user clicks on an ad.
            }
        }
        // The stub can be inflated only once, so initAds must not be called twice with the same
        // stub.
        val adContainer = stub.inflate().findViewById<FrameLayout>(R.id.adContainer)
        adContainer.addView(adView)
        return loadBanner(getAdSize(activity, adContainer))
    }


    fun loadBanner(adSize: AdSize): AdView {
        // Unit id and size are both set before loadAd because the request uses them.
        adView.adUnitId = adUnitId
        adView.setAdSize(adSize)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        // valueMicros divided by 1,000,000 gives currency units, e.g. 2500 micros becomes 0.0025.
        adView.onPaidEventListener = OnPaidEventListener { adValue ->

            AnalyticsManager.onAdPaid(
                TAG,
                adView.adUnitId,
                adValue.valueMicros / 1000000f,
                adValue.currencyCode,
                adValue.precisionType
            )

        }

        // Set the AdListener.
        adView.adListener = object : AdListener() {
            // This listener replaces the one set in initAds, so clicks still call disableAppResume
            // after loading.
            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                super.onAdClicked()
                AppOpenAdManager.disableAppResume()
            }
        }
        return adView
    }

    fun resume() {
        adView.resume()
    }

    fun pause() {
        adView.pause()
    }
}
