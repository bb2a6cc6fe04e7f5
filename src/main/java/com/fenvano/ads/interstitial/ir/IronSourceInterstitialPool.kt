/*
 * Shows IronSource LevelPlay interstitials for one placement, gated by app foreground state, an
 * in-progress flag, ad readiness, a minimum gap since the last close and an optional caller
 * predicate. init registers one process-wide listener that forwards SDK events to an AdCallback
 * and keeps isShowing and lastAdClosedTime current. Each close triggers prepareAds, so the next ad
 * starts loading at once. show calls init with the caller's callback before showing, because the
 * listener set most recently is the one that receives the events.
 */
package com.fenvano.ads.interstitial.ir

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.utils.DialogUtils
import com.google.android.gms.ads.AdError
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import java.util.concurrent.atomic.AtomicBoolean

class IronSourceInterstitialPool(
    var adPlacement: String,
    var intervalShow: Int = 15000
) {
    val TAG = "IronSourceInterstitialPool"
    var isShowing: Boolean = false
    /**
     * Stays zero until the first close, so the first show always passes the interval check because
     * current epoch millis far exceed intervalShow.
     */
    private var lastAdClosedTime = 0L
    var loadingDialog: Dialog? = null
    /**
     * True from a load request until the SDK reports the ad ready or failed.
     */
    private var adLoading: AtomicBoolean = AtomicBoolean(false)

    fun init(activity: Activity, adCallback: AdCallback?) {
        IronSource.setLevelPlayInterstitialListener(object :
            LevelPlayInterstitialListener {
            override fun onAdReady(info: AdInfo?) {
                adLoading.set(false)
                Log.i("@@@XXX", "$TAG onAdReady")
            }

            override fun onAdLoadFailed(error: IronSourceError?) {
                adLoading.set(false)
                isShowing = false
                Log.i("@@@XXX", "$TAG onAdLoadFailed")
                adCallback?.adFailed(adPlacement, AdError(error?.errorCode ?: -1, error?.errorMessage ?: "", ""))
            }

            override fun onAdOpened(info: AdInfo?) {
                Log.i("@@@XXX", "$TAG onAdOpened")
            }

            override fun onAdShowSucceeded(info: AdInfo?) {
                Log.i("@@@XXX", "$TAG onAdShowSucceeded")
                isShowing = true
                adCallback?.adShown(info?.adUnit ?: adPlacement)
            }

            override fun onAdShowFailed(error: IronSourceError?, info: AdInfo?) {
                Log.i("@@@XXX", "$TAG onAdShowFailed")
                isShowing = false
                loadingDialog?.dismiss()
                adCallback?.adFailToShow(
                    info?.adUnit ?: adPlacement,
                    AdError(error?.errorCode ?: -1, error?.errorMessage ?: "", "")
                )
            }

            override fun onAdClicked(info: AdInfo?) {
                adCallback?.adClicked(info?.adUnit ?: adPlacement)
            }

            override fun onAdClosed(info: AdInfo?) {
                Log.i("@@@XXX", "$TAG onAdClosed")
                isShowing = false
                // The close time is recorded for the interval check in show, and the next ad is
                // then requested so one is ready for the following show.
                lastAdClosedTime = System.currentTimeMillis()
                prepareAds(activity)
                loadingDialog?.dismiss()
                adCallback?.adClosed(info?.adUnit ?: adPlacement)
            }
        })
    }

    fun prepareAds(activity: Activity) {
        val isReady = IronSource.isInterstitialReady()
        // A load is requested only when no interstitial is already ready.
        if (isReady) return
        Log.e("@@@XXX", "IronSource prepareAds")
        adLoading.set(true)
        activity.runOnUiThread {
            IronSource.loadInterstitial()
        }
    }

    fun show(
        activity: Activity,
        callback: AdCallback?,
        whenShow: (() -> Boolean)? = null,
        showLoadingAd: Boolean = false
    ) {
        val currentState = ProcessLifecycleOwner.get().lifecycle.currentState
        // CREATED means no activity of the process is started, so the app is in the background and
        // the ad is skipped.
        if (currentState == Lifecycle.State.CREATED) {
            Log.e("@@@XXX", "ir_ not show currentState = $currentState")
            // Every skipped show still reports adClosed, so the caller continues its flow as if an
            // ad had been dismissed.
            callback?.adClosed(adPlacement)
            return
        }

        if (isShowing) {
            Log.e("@@@XXX", "ir_ not show isShowing = $isShowing")
            callback?.adClosed(adPlacement)
            return
        }

        if (!IronSource.isInterstitialReady()) {
            Log.e("@@@XXX", "ir_ not show isInterstitialReady = false")
            // The listener is reattached without a callback before the load starts, so this caller
            // only gets the immediate adClosed and no events from that load.
            init(activity, null)
            prepareAds(activity)
            callback?.adClosed(adPlacement)
            return
        }

        // With intervalShow 15000, a close at time T and an attempt at T+10000, the difference of
        // 10000 is below 15000, so the ad is skipped.
        if (System.currentTimeMillis() - lastAdClosedTime < intervalShow) {
            Log.e("@@@XXX", "ir_ not show interval not meet")
            callback?.adClosed(adPlacement)
            return
        }

        if (whenShow != null && !whenShow()) {
            Log.e("@@@XXX", "ir_ not show whenShow not meet")
            callback?.adClosed(adPlacement)
            return
        }

        // Rebinding here routes the coming show and close events to this caller's callback.
        init(activity, callback)

        if (showLoadingAd) {
            loadingDialog = DialogUtils.showFullScreenDialog(activity)
        }

        // The delay is 1000 ms when the loading dialog is shown and 10 ms otherwise.
        Handler(Looper.getMainLooper()).postDelayed({
            // isShowing is set before the SDK call, so a second show during the delay is rejected
            // by the isShowing check.
            isShowing = true
            activity.runOnUiThread {
                IronSource.showInterstitial(adPlacement)
            }
        }, if (showLoadingAd) 1000L else 10L)
    }
}
