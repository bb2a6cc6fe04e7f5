package com.video.player.videoplayervideodownloader.utils;

import org.jetbrains.annotations.NotNull;

/**
 * Callbacks for the life of an interstitial ad, each one keyed by its ad unit id. Every string
 * parameter is declared non-null.
 */
public interface IAdInterstitialListener {

    void onRequestInterstitial(@NotNull String adUnitId, @NotNull String message);

    void onInterstitialLoaded(@NotNull String adUnitId, @NotNull String message, long loadTime);

    void onInterstitialLoadFailed(@NotNull String adUnitId, @NotNull String error, long timeLoadFail);

    void onInterstitialShown(@NotNull String adUnitId, @NotNull String error);

    void onInterstitialReadyShow(@NotNull String adUnitId, @NotNull String message, @NotNull String messageNoReadyShow);

    void onInterstitialShowFailed(@NotNull String adUnitId, @NotNull String message);

    /**
     * Reports ad revenue as a float amount, with its currency and precision type passed through as
     * given.
     */
    void onAdPaid(@NotNull String adsUnitId, @NotNull String adType, float valuePaid, @NotNull String currencyPaid, int precisionType);

    void onInterstitialRequestShow(@NotNull String adUnitId, @NotNull String message);

}
