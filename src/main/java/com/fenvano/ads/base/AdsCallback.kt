package com.fenvano.ads.base

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue

/**
 * Same events as AdCallback, plus adReady carrying the loaded ad typed as T. Every hook defaults
 * to a no-op.
 */
abstract class AdsCallback<T> {
    /**
     * Called when the ad failed to load.
     *
     * @param adUnitId ad unit id
     * @param error SDK defined ad error.
     */
    open fun adFailed(adUnitId: String, error: AdError) {}

    /**
     * Called when the ad revenue info of the ad has been changed.
     *
     * @param value Revenue info of the ad.
     */
    open fun adPaid(value: AdValue) {}

    /**
     * Called when the ad is recorded as an impression.
     *
     * @param adUnitId ad unit id
     */
    open fun adImpression(adUnitId: String) {}

    /**
     * Called when a click is recorded for an ad.
     *
     * @param adUnitId ad unit id
     */
    open fun adClicked(adUnitId: String) {}

    /**
     * Called when the ad is closed.
     *
     * @param adUnitId ad unit id
     */
    open fun adClosed(adUnitId: String) {}

    /**
     * Called when the ad is shown.
     *
     * @param adUnitId ad unit id
     */
    open fun adShown(adUnitId: String) {}

    /**
     * Called when the ad failed to show.
     *
     * @param adUnitId ad unit id
     * @param error SDK defined ad error.
     */
    open fun adFailToShow(adUnitId: String, error: AdError) {}

    /**
     * Called when the ad is ready.
     *
     * @param ad ad instance
     */
    open fun adReady(ad: T?) {}

    /**
     * Takes no arguments and does nothing unless overridden.
     */
    open fun nextAction() {}
}
