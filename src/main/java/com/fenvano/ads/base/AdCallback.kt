/*
 * Open, empty hooks for ad load failure, revenue, impression, click, show and close events;
 * subclasses override only the ones they need.
 */
package com.fenvano.ads.base

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.ResponseInfo

abstract class AdCallback{
    open fun adFailed(adUnitId: String,error: AdError){}
    open fun adPaid(value: AdValue) {}
    /**
     * Has its own empty body and does not forward to the one-argument adPaid.
     */
    open fun adPaid(value: AdValue,info : ResponseInfo) {}
    open fun adImpression(adUnitId: String) {}
    open fun adClicked(adUnitId: String) {}
    open fun adShown(adUnitId: String) {}
    open fun adFailToShow(adUnitId: String,error: AdError) {}
    open fun adClosed(adUnitId: String) {}
    open fun nextAction() { }
}
