/*
 * Callback contract for interstitial ad events, each naming a placement ID and an ad unit ID;
 * implementers receive request, load, ready, show, failure and paid-revenue notifications.
 */
package com.video.player.videoplayervideodownloader.utils;

import org.jetbrains.annotations.NotNull;

public interface IAdInterstitialListener {

    void onRequestInterstitial(@NotNull String placementId, @NotNull String adUnitId);

    /**
     * Load success and failure both report a duration as a long.
     */
    void onInterstitialLoaded(@NotNull String placementId, @NotNull String adUnitId, long duration);

    void onInterstitialLoadFailed(@NotNull String placementId, @NotNull String adUnitId, long duration);

    void onInterstitialShown(@NotNull String placementId, @NotNull String adUnitId);

    /**
     * The extra step string tells apart stages before showing.
     */
    void onInterstitialReadyShow(@NotNull String placementId, @NotNull String adUnitId, @NotNull String step);

    void onInterstitialShowFailed(@NotNull String placementId, @NotNull String adUnitId);

    /**
     * Revenue arrives as a float with its currency code and an int precision.
     */
    void onAdPaid(@NotNull String placementId, @NotNull String adUnitId, float revenueValue, @NotNull String currencyCode, int precision);

    void onInterstitialRequestShow(@NotNull String placementId, @NotNull String adUnitId);

}
