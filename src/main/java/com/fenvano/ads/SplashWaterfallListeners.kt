/*
 * Turns AdCallback events for splash app-open and interstitial ads into listener hooks. The two
 * load listeners report any adFailed as onAllAdsFailedToLoad. The two show listeners turn their
 * events into a LifecycleEvent passed to one overridable method. Every hook does nothing by
 * default, so a subclass overrides only the ones it needs.
 */
package com.fenvano.ads

import com.fenvano.ads.base.AdCallback
import com.google.android.gms.ads.AdError

/**
 * The kinds of show-stage events passed to the lifecycle hooks below.
 */
enum class LifecycleEvent { AdReadyForImpression, AdFailedToShow, AdDismissed }

/**
 * Load listener of the splash app-open pool: a failed load of its unit counts as all ads failed.
 */
abstract class AppOpenAdListenerForAlternative : AdCallback() {
    open fun onAllAdsFailedToLoad() {}
    open fun onFirstAdFailedToLoad() {}
    open fun onAdsAreReadyToShow() {}
    open fun onAdsLoadedSuccessfully(numberOfLoadedAds: Int) {}

    override fun adFailed(adUnitId: String, error: AdError) = onAllAdsFailedToLoad()
}

/**
 * Uses the same mapping as the app-open load listener: any adFailed is reported as
 * onAllAdsFailedToLoad, and the unit id and error are dropped.
 */
abstract class IntersAdListenerForAlternative : AdCallback() {
    open fun onAllAdsFailedToLoad() {}
    open fun onFirstAdFailedToLoad() {}
    open fun onAdsAreReadyToShow() {}
    open fun onAdsLoadedSuccessfully(numberOfLoadedAds: Int) {}

    override fun adFailed(adUnitId: String, error: AdError) = onAllAdsFailedToLoad()
}

/**
 * The app-open unit ends every show (dismissed, failed or not ready) with nextAction.
 */
open class AppOpenAdShowListener : AdCallback() {
    open fun onAppOpenAdsLifeCycleEvent(event: LifecycleEvent) {}

    override fun nextAction() = onAppOpenAdsLifeCycleEvent(LifecycleEvent.AdDismissed)
}

/**
 * Only shown, closed and failed-to-show are overridden, and each maps to one LifecycleEvent value.
 */
open class InterstitialShowCallback : AdCallback() {
    open fun onInterstitialLifeCycleEvent(event: LifecycleEvent) {}

    override fun adShown(adUnitId: String) = onInterstitialLifeCycleEvent(LifecycleEvent.AdReadyForImpression)

    override fun adClosed(adUnitId: String) = onInterstitialLifeCycleEvent(LifecycleEvent.AdDismissed)

    override fun adFailToShow(adUnitId: String, error: AdError) = onInterstitialLifeCycleEvent(LifecycleEvent.AdFailedToShow)
}
