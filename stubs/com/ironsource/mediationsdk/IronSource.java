// Stand-in for IronSource / LevelPlay's IronSource entry point (the ad SDK is not served): loads complete on the
// main looper with a plain ad; a shown interstitial reports opened and shown, then closed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public class IronSource {
    public enum AD_UNIT { BANNER }

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static LevelPlayInterstitialListener interstitialListener;
    private static boolean interstitialReady;

    /**
     * Does nothing here, unlike the IronSource SDK, whose init starts the SDK with the app key.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void loadInterstitial() {
        // Every load succeeds here and onAdLoadFailed is never called, unlike the real SDK, where
        // loads can fail.
        main.post(() -> {
            interstitialReady = true;
            if (interstitialListener != null) interstitialListener.onAdReady(new AdInfo("interstitial"));
        });
    }

    public static void showInterstitial(String placement) {
        LevelPlayInterstitialListener listener = interstitialListener;
        AdInfo info = new AdInfo("interstitial");
        if (!interstitialReady) {
            if (listener != null) listener.onAdShowFailed(new IronSourceError(509, "No ads to show"), info);
            return;
        }
        interstitialReady = false;
        if (listener == null) return;
        listener.onAdOpened(info);
        listener.onAdShowSucceeded(info);
        main.post(() -> listener.onAdClosed(info));
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        // The requested size is ignored in this stub.
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placement) {
        if (banner == null) return;
        main.post(() -> {
            if (banner.listener != null) banner.listener.onAdLoaded(new AdInfo("banner"));
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner == null) return;
        banner.listener = null;
        if (banner.getParent() instanceof ViewGroup) ((ViewGroup) banner.getParent()).removeView(banner);
    }
}
