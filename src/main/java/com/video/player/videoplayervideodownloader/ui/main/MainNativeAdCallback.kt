/*
 * Handles the home native-ad load callback by having HomeNativeAdManager fill MainActivity's ad
 * container.
 */
package com.video.player.videoplayervideodownloader.ui.main

import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.video.player.videoplayervideodownloader.ads.HomeNativeAdManager

class MainNativeAdCallback(private val activity: MainActivity) : HomeNativeAdManager.AdCallback {

    override fun onAdLoaded(ad: NativeAd) {
        // The container is read from the activity binding at each load, so the binding must
        // already exist.
        val container: FrameLayout = activity.binding.adsNativeContainer.adNativeContainer
        HomeNativeAdManager.populateNativeAdView(container)
    }
}
