package com.video.player.videoplayervideodownloader.ads.admobadapter;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The layout a native ad is shown in, and how the ad's assets are bound into it.
 */
public abstract class NativeAdLayoutContext {
    private int adLayoutId;

    public void setAdLayoutId(int adLayoutId) {
        this.adLayoutId = adLayoutId;
    }

    public abstract void bind(NativeAdView adView, NativeAd nativeAd) throws ClassCastException;
}
