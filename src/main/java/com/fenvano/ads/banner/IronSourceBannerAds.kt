/*
 * Holds one IronSource LevelPlay banner for the whole process: init starts the SDK for banners,
 * createAndLoadBanner creates a layout, attaches a listener that runs the optional callback on
 * load, requests it for a placement and returns it, and destroy releases it. Only a weak reference
 * is kept, so the caller must hold the returned layout to keep it alive. isLoaded records that a
 * banner was requested, so the next create destroys the old one first.
 */
package com.fenvano.ads.banner

import android.app.Activity
import android.util.Log
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

object IronSourceBannerAds {

    // kept in a weak reference so the activity does not leak
    var bannerAds : WeakReference<IronSourceBannerLayout?>? = null

    /**
     * Set after each loadBanner request, not in onAdLoaded, so true means a banner was requested
     * rather than shown.
     */
    var isLoaded = AtomicBoolean(false)

    /**
     * Placement names meant for the placement argument of createAndLoadBanner.
     */
    val HOME: String
        get() = "Home_Screen"

    val LANGUAGE: String
        get() = "Language_Screen"

    fun init(activity: Activity, appKey: String) {
        IronSource.init(activity, appKey, IronSource.AD_UNIT.BANNER)
    }

    /**
     * function runs from onAdLoaded only; failures, clicks and screen events are ignored. The
     * result is read back from the weak reference and may be null.
     */
    fun createAndLoadBanner(activity: Activity, placement: String, size: ISBannerSize, function:(() -> Unit)? = null): IronSourceBannerLayout? {
        if (isLoaded.get()) {
            destroy()
            isLoaded.set(false)
        }
        val banner: IronSourceBannerLayout? = IronSource.createBanner(activity, size)
        banner?.apply {
            setLevelPlayBannerListener(object : LevelPlayBannerListener {
                override fun onAdLoaded(adInfo: AdInfo) {
                    Log.e("@@@PPP", "Home Banner loaded")
                    function?.invoke()
                }

                override fun onAdLoadFailed(error: IronSourceError) {
                }

                override fun onAdClicked(adInfo: AdInfo) {
                }

                override fun onAdLeftApplication(adInfo: AdInfo) {
                }

                override fun onAdScreenPresented(adInfo: AdInfo) {
                }

                override fun onAdScreenDismissed(adInfo: AdInfo) {
                }
            })
            bannerAds = WeakReference(banner)
        }
        IronSource.loadBanner(bannerAds?.get(), placement)
        isLoaded.set(true)
        return bannerAds?.get()
    }

    /**
     * If the SDK throws, the exception is swallowed and bannerAds keeps its old reference.
     */
    fun destroy() {
        try {
            IronSource.destroyBanner(bannerAds?.get())
            // Reset to an empty reference rather than null, so bannerAds?.get() yields null
            // afterwards.
            bannerAds = WeakReference(null)
        } catch (e: Exception) {
            // errors while destroying the banner are ignored
        }
    }

}
