package com.fenvano.ads.interstitial

import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.base.AdStatus
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * A shown ad ends in nextAction and then adClosed when dismissed; a failed show ends in nextAction and
 * adFailToShow only.
 */
class ShowAdCallback(private val callback: AdCallback?, private val unit: IntersAdUnit) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        unit._adStatus.value = AdStatus.Shown
        callback?.adShown(unit.adUnitId)
    }

    override fun onAdImpression() {
        callback?.adImpression(unit.adUnitId)
    }

    override fun onAdClicked() {
        callback?.adClicked(unit.adUnitId)
    }

    override fun onAdDismissedFullScreenContent() {
        callback?.nextAction()
        callback?.adClosed(unit.adUnitId)
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        callback?.nextAction()
        callback?.adFailToShow(unit.adUnitId, error)
    }
}
