/*
 * Sends the ad library's analytics calls unchanged to the app's own AnalyticsManager. Only the
 * paid-ad value is converted on the way.
 */
package com.fenvano

import android.util.Pair
import com.video.player.videoplayervideodownloader.utils.AnalyticsManager as AppAnalytics

/**
 * The ad library's events go to the app's analytics.
 */
object AnalyticsManager {
    fun logEvent(name: String) = AppAnalytics.logEvent(name)

    fun logEventWithParameters(name: String, params: List<Pair<String, Any>>) = AppAnalytics.logEventWithParameters(name, params)

    fun logException(e: Exception) = AppAnalytics.logException(e)

    /**
     * valueMicros is divided by 1,000,000 as a Float, so 2,500,000 micros is sent as 2.5. adUnitId
     * fills both of the first two arguments.
     */
    fun onAdPaid(adUnitId: String, valueMicros: Long, currencyCode: String, precisionType: Int) =
        AppAnalytics.onAdPaid(adUnitId, adUnitId, valueMicros / 1_000_000f, currencyCode, precisionType)
}
