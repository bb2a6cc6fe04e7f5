/*
 * Loads one IronSource LevelPlay native ad and binds it into a layout. fetchAd wraps a single SDK
 * load in a suspending call that resumes with the ad or null. loadAd repeats that call with
 * retries under one timeout, then stores the ad, its load time and the status in the AdUnit base
 * state. showAd reads the stored ad and fills the given container's views, so it draws nothing
 * until a loadAd call has succeeded. The SDK listener also sets the status to Shown on impression
 * and to None on click.
 */
package com.fenvano.ads.native_.ir

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.base.AdStatus
import com.fenvano.ads.base.AdUnit
import com.fenvano.ads.base.AdsCallback
import com.fenvano.baseads.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdError
import com.ironsource.mediationsdk.ads.nativead.LevelPlayMediaView
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class IronSourceNativeAdUnit(
    val id: String,
    val placement: String? = null,
    private val callback: AdsCallback<LevelPlayNativeAd>? = null,
): AdUnit<LevelPlayNativeAd>(id) {
    val tag = "ads_IR_NativeAdUnit"
    /**
     * Holds the object id of the ad last bound by showAd, so the same ad is not bound twice into
     * the views.
     */
    private var lastObjectId = ""


    /**
     * Suspends until the listener reports a load failure (result null) or a loaded ad; the loader
     * is built with id as its placement name.
     */
    private suspend  fun fetchAd(context: Context): LevelPlayNativeAd? = suspendCancellableCoroutine { continuation ->
        Log.i(tag, "fetchAd ${this.placement}")
        val nativeAdLoader = LevelPlayNativeAd.Builder()
            .withPlacementName(id)
            .withListener(object : LevelPlayNativeAdListener {
                /**
                 * Called when the native ad fails to load.
                 * @param levelPlayNativeAd The native ad that failed to load.
                 * @param error The error that occurred.
                 */
                override fun onAdLoadFailed(levelPlayNativeAd: LevelPlayNativeAd?, error: IronSourceError?) {
                    Log.i("@@@XXX","$tag onAdLoadFailed code = ${error?.errorCode}, msg = ${error?.errorMessage}")
                    callback?.let {
                        // A missing error code becomes -1 and a missing message an empty string
                        // before the failure is passed to the callback as an AdError.
                        it.adFailed(id, AdError(error?.errorCode ?: -1, error?.errorMessage ?: "", ""))
                    }
                    continuation.resume(null)
                }

                /**
                 * Called when the native ad is loaded.
                 * @param levelPlayNativeAd The native ad that was loaded.
                 * @param adInfo The ad information.
                 */
                override fun onAdLoaded(levelPlayNativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
                    callback?.let { it.adReady(levelPlayNativeAd) }
                    Log.i("@@@XXX","$tag Loaded")
                    continuation.resume(levelPlayNativeAd)
                }

                /**
                 * Called when the native ad is clicked.
                 * @param levelPlayNativeAd The native ad that was clicked.
                 * @param adInfo The ad information.
                 */
                override fun onAdClicked(levelPlayNativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
                    callback?.let { it.adClicked(id) }
                    // A click destroys the stored ad and resets the status to None, so that
                    // instance is not shown again and a new load is needed.
                    adInstance?.destroyAd()
                    _adStatus.value = AdStatus.None
                    Log.i("@@@XXX","$tag adClicked")
                }

                /**
                 * Called when the native ad is impressed.
                 * @param levelPlayNativeAd The native ad that was impressed.
                 * @param adInfo The ad information.
                 */
                override fun onAdImpression(levelPlayNativeAd: LevelPlayNativeAd?, adInfo: AdInfo?) {
                    callback?.let { it.adImpression(id) }
                    _adStatus.value = AdStatus.Shown
                    Log.i("@@@XXX","$tag impression")
                }
            })
            .build()

        nativeAdLoader.loadAd()
        // On cancellation, for example when the timeout in loadAd ends, the loader is destroyed so
        // a late ad is not kept.
        continuation.invokeOnCancellation {
            Log.i(tag, "fetchAd ${this.placement} cancelled")
            nativeAdLoader.destroyAd()
        }
    }

    override suspend fun loadAd(
        context: Context,
        timeout: Long,
        retries: Int,
        callback: AdCallback?
    ): Boolean {
        // Returning true here counts as success, which makes the pool's one-after-another strategy
        // stop at this unit.
        if(!shouldLoadAd()) {
            Log.i(tag, "loadAd: $placement doesn't need to be loaded")
            return true
        }
        _adStatus.value = AdStatus.Loading
        // The timeout covers all attempts and delays together; when it runs out, the pending
        // fetchAd is cancelled and its loader destroyed, ad becomes null and the status is set to
        // Failure.
        val ad = withTimeoutOrNull(timeout) {
            var retriesLeft = retries
            var result = fetchAd(context)

            // Retry with a growing delay until an ad loads or the retries run out
            while(result == null && retriesLeft > 0) {
                result = fetchAd(context)
                retriesLeft--
                Log.i("ads_", "Retried = $retriesLeft")
                withContext(Dispatchers.Default) {
                    // Each retry is followed by a delay that grows by 100 ms: with retries = 3 the
                    // waits are 100, 200 and 300 ms.
                    delay((retries - retriesLeft) * 100L)
                }
            }
            result
        }
        // On success the ad and its load time are stored before the status becomes Ready, so
        // readers that see Ready also find adInstance set.
        if(ad != null) {
            adInstance = ad
            adLoadedTimestamp = System.currentTimeMillis()
            _adStatus.value = AdStatus.Ready
            return true
        }
        _adStatus.value = AdStatus.Failure
        return false
    }

    fun showAd(container: View) {
        // The container must hold a NativeAdLayout with id native_ad_view; without it, or without
        // a loaded ad, the method returns before changing any view.
        val nativeAdView: NativeAdLayout? = container.findViewById(R.id.native_ad_view)

        val nativeAd = adInstance?: return

        if (nativeAdView == null) {
            return
        }
        Log.i(tag, "ads_showAd ${this.placement}")
        val shimmerContainer: ShimmerFrameLayout = container.findViewById(R.id.shimmer_view_container)
        // The shimmer placeholder is hidden and the ad view shown on every call, even when the
        // same ad is already bound below.
        shimmerContainer.visibility = View.GONE
        nativeAdView.visibility = View.VISIBLE

        Log.e("@@@XXX","oldObj = $lastObjectId, nativeAd.getObjectId() = ${nativeAd.getObjectId()}")
        // Binding and registering run once per ad object; a new ad from a later load has a
        // different id and is bound again.
        if (lastObjectId == nativeAd.getObjectId().toString()) return
        lastObjectId = nativeAd.getObjectId().toString()



        // Locate the view elements
        val mediaView = nativeAdView.findViewById<LevelPlayMediaView>(R.id.ad_media)
        val titleView = nativeAdView.findViewById<TextView>(R.id.ad_headline)
        val bodyView = nativeAdView.findViewById<TextView>(R.id.ad_body)
        val callToActionView = nativeAdView.findViewById<View>(R.id.ad_call_to_action)
        val iconView = nativeAdView.findViewById<ImageView>(R.id.ad_app_icon)
        val advertiserView = nativeAdView.findViewById<TextView>(R.id.ad_advertiser)

        // Set ad elements and check visibility
        try {
            // Each element is set inside its own try block, so a missing view or a failing getter
            // leaves that element as it is and binding goes on with the rest.
            titleView.text = nativeAd.getTitle()
            nativeAdView.setTitleView(titleView)
        } catch (e: Exception) {
        }

        try {
            // A missing body or call to action makes its view INVISIBLE, which keeps its space in
            // the layout, while a missing icon or advertiser uses GONE, which removes the view
            // from the layout.
            if (nativeAd.getBody() == null) {
                bodyView.visibility = View.INVISIBLE
            } else {
                bodyView.visibility = View.VISIBLE
                bodyView.text = nativeAd.getBody()
            }
            nativeAdView.setBodyView(bodyView)
        } catch (e: Exception) {
        }
        try {
            if (nativeAd.getCallToAction() == null) {
                callToActionView.visibility = View.INVISIBLE
            } else {
                callToActionView.visibility = View.VISIBLE
                (callToActionView as AppCompatButton).text = nativeAd.getCallToAction()
                nativeAdView.setCallToActionView(callToActionView)
            }
        } catch (e: Exception) {
        }
        try {
            if (nativeAd.getIcon() == null) {
                iconView.visibility = View.GONE
            } else {
                iconView.setImageDrawable(nativeAd.getIcon()?.drawable)
                iconView.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
        }

        try {
            if (nativeAd.getAdvertiser() == null) {
                advertiserView.visibility = View.GONE
            } else {
                advertiserView.text = nativeAd.getAdvertiser()
                advertiserView.visibility = View.VISIBLE
            }

        } catch (e: Exception) {
        }



        // The media view and the ad are registered after all text views are set, so the layout
        // hands the ad the views filled above.
        nativeAdView.setMediaView(mediaView)
        // Register the NativeAd here
        nativeAdView.registerNativeAdViews(nativeAd)

        // Body and advertiser texts are made non-clickable after registration, so taps on them do
        // not count as ad clicks.
        bodyView?.isClickable = false
        advertiserView?.isClickable = false

    }


}
