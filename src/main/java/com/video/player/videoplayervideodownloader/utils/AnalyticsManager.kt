/*
 * Sends app and ad lifecycle events to Firebase Analytics as named events, and to Crashlytics as
 * breadcrumb logs and non-fatal exceptions, all from one singleton object. init fills the two
 * shared client fields. Until it runs, every logging method does nothing, because each call goes
 * through a null-safe access. Most ad callbacks build a list of android.util.Pair key/value
 * entries and pass it to logEventWithParameters, which turns them into a Bundle by runtime type
 * and sends one event. Many callbacks also write a debug line to logcat, separate from what
 * Firebase receives.
 */
package com.video.player.videoplayervideodownloader.utils

import android.os.Bundle
import android.util.Log
import android.util.Pair
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

object AnalyticsManager: IAdInterstitialListener {
    @JvmField
    var analytics: FirebaseAnalytics? = null
    /**
     * Has the same lifecycle as analytics: it is null until init runs, and logCrashlytic and
     * logException skip silently while it is null.
     */
    @JvmField
    var crashlytics: FirebaseCrashlytics? = null

    /**
     * Must run before any event is to be recorded. Calling it again just reassigns both fields to
     * the Firebase default instances.
     */
    fun init() {
        analytics = Firebase.analytics
        crashlytics = Firebase.crashlytics
    }

    /**
     * Adds a breadcrumb message that Crashlytics attaches to the next crash or non-fatal report,
     * rather than sending it as a separate event.
     */
    fun logCrashlytic(name: String) {
        crashlytics?.log(name)
    }

    /**
     * Sends an event with no parameters by passing null instead of a Bundle.
     */
    fun logEvent(eventName: String) {
        analytics?.logEvent(eventName, null)
    }

    /**
     * Builds one Bundle from all the pairs and sends it as a single event. An empty list still
     * sends the event, with an empty Bundle.
     */
    fun logEventWithParameters(eventName: String, params: List<Pair<String, Any>>) {
        val bundle = Bundle()
        params.forEach {
            // Choosing the put method by the value's runtime type keeps numbers numeric in the
            // Bundle. For example, Pair("value", 0.05f) goes through putFloat, Pair("duration",
            // 1200L) through putLong and Pair("precisionType", 3) through putInt.
            when(it.second) {
                is Float -> {
                    bundle.putFloat(it.first, it.second as Float)
                }
                is Long -> {
                    bundle.putLong(it.first, it.second as Long)
                }
                is Double -> {
                    bundle.putDouble(it.first, it.second as Double)
                }
                is Int -> {
                    bundle.putInt(it.first, it.second as Int)
                }
                else -> {
                    // Any other type, such as String, Boolean or Short, is stored as its
                    // toString() text, so true arrives as the string "true". If two pairs share a
                    // key, the later put overwrites the earlier one.
                    bundle.putString(it.first, it.second.toString())
                }
            }
        }
        // The finished Bundle is discarded if analytics is still null.
        analytics?.logEvent(eventName, bundle)
    }

    /**
     * Records the exception in Crashlytics as a non-fatal issue; nothing is rethrown to the
     * caller.
     */
    fun logException(e: Exception) {
        crashlytics?.recordException(e)
    }

    /**
     * Both arguments pass through as given, null included; Firebase treats a null value as
     * removing that user property.
     */
    fun setUserProperties(name: String?, value: String?) {
        analytics?.setUserProperty(name, value)
    }

    /**
     * Maps the step text to one of three event names. "init" gives admob_start_init and "done"
     * gives admob_initialized. Any other text, including a different case such as "Init", gives
     * admob_wrong_step.
     */
    fun trackInitAdmob(step: String) {
        logEvent(when(step) {
            "init" -> "admob_start_init"
            "done" -> "admob_initialized"
            else -> "admob_wrong_step"
        })
    }

    // Log ad revenue
    override fun onAdPaid(placementId: String, adUnitId: String, revenueValue: Float, currencyCode: String, precision: Int) {
        // Sends revenue as a Float and precision as an Int, so both stay numeric. The ad unit key
        // here is spelled adUnitId rather than ad_unit_id, so reports must query this event by
        // that key.
        logEventWithParameters("Level_ad_revenue", arrayListOf(
            Pair("placement_id", placementId),
            Pair("adUnitId", adUnitId),
            Pair("value", revenueValue),
            Pair("currency", currencyCode),
            Pair("precisionType", precision),
        ))
    }

    // Track the first launching of application
    fun trackingFirstSession() {
        // Only sets the user property environment to Production. The method checks nothing, so the
        // caller decides whether this really is the first session.
        setUserProperties("environment", "Production")
    }

    /**
     * duration is a Long, so logEventWithParameters stores it with putLong.
     */
    override fun onInterstitialLoaded(placementId: String, adUnitId: String, duration: Long) {
        logEventWithParameters("ad_inters_loaded", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
            Pair("duration", duration)
        ))
    }

    /**
     * Takes the same parameters as onInterstitialLoaded under a separate event name, so loads and
     * load failures can be counted apart.
     */
    override fun onInterstitialLoadFailed(placementId: String, adUnitId: String, duration: Long) {
        logEventWithParameters("ad_inters_load_failed", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
            Pair("duration", duration)
        ))
    }

    /**
     * step is a String and is stored with putString alongside the two ids.
     */
    override fun onInterstitialReadyShow(placementId: String, adUnitId: String, step: String) {
        logEventWithParameters("ad_inters_ready", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
            Pair("step", step)
        ))
    }

    /**
     * This method and the next four send only placement_id and ad_unit_id. They differ only in
     * event name, which marks the stage the interstitial reached.
     */
    override fun onRequestInterstitial(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_request", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
    }

    override fun onInterstitialRequestShow(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_show", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
    }

    override fun onInterstitialShowFailed(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_show_failed", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
    }

    override fun onInterstitialShown(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_shown", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
    }

    /**
     * This method and onIronInterstitialInAppNotEnoughTimeToShow use the keys placementId and
     * adUnitId, not the snake_case keys of the neighbouring events.
     */
    fun onInterstitialInAppNotEnoughTimeToShow(placementId: String, adUnitId: String) {
        logEventWithParameters("inters_info_not_enough_time", arrayListOf(
            Pair("placementId", placementId),
            Pair("adUnitId", adUnitId)
        ))
        Log.d("[AnalyticsManager]", "onInterstitialInAppNotEnoughTimeToShow")
    }

    /**
     * The Iron methods carry only an ad unit, never a placement id, and each one also writes a
     * fixed logcat line.
     */
    fun onIronIntersNotReady(adUnitId: String) {
        logEventWithParameters("ad_iron_inters_not_ready", arrayListOf(
            Pair("ad_unit_id", adUnitId),))
        Log.d("[AnalyticsManager]", "Iron Inters Ad not ready")
    }

    /**
     * The placement argument is stored under the key ad_unit_id, so in reports it shares a column
     * with the ad unit ids of the other Iron events.
     */
    fun onIronInterstitialLoaded(placement: String, durationTime: Long) {
        logEventWithParameters("ad_iron_inters_loaded", arrayListOf(
            Pair("ad_unit_id", placement),
            Pair("duration", durationTime),
        ))
        Log.d("[AnalyticsManager]", "iron_interstitial_loaded")
    }

    /**
     * duration is stored as a Long, matching onIronInterstitialLoaded, so load times and failure
     * times can be compared.
     */
    fun onIronInterstitialLoadFailed(adUnitId: String, duration: Long) {
        logEventWithParameters("ad_iron_inters_load_failed", arrayListOf(
            Pair("ad_unit_id", adUnitId),
            Pair("duration", duration),
        ))
        Log.d("[AnalyticsManager]", "iron_interstitial_load_failed")
    }

    fun onIronInterstitialShowFailed(adUnitId: String) {
        logEventWithParameters("ad_iron_inters_show_failed", arrayListOf(
            Pair("ad_unit_id", adUnitId),))
        Log.d("[AnalyticsManager]", "iron_interstitial_show_failed")
    }

    fun onIronInterstitialShown(adUnitId: String) {
        logEventWithParameters("ad_iron_inters_shown", arrayListOf(
            Pair("ad_unit_id", adUnitId),))
        Log.d("[AnalyticsManager]", "iron_interstitial_shown")
    }

    /**
     * The event name starts with iron_inters rather than ad_iron_inters, so a filter on the
     * ad_iron prefix will not match it.
     */
    fun onIronInterstitialInAppNotEnoughTimeToShow(adUnitId: String) {
        logEventWithParameters("iron_inters_info_not_enough_time", arrayListOf(
            Pair("adUnitId", adUnitId),))
        Log.d("[AnalyticsManager]", "ironOnInterstitialInAppNotEnoughTimeToShow")
    }

    fun onIronIntersInfoCurrentActivityNotSame(adUnitId: String) {
        logEventWithParameters("ad_iron_inters_info_wrong_act", arrayListOf(
            Pair("ad_unit_id", adUnitId),))
        Log.d("[AnalyticsManager]", "Iron Inters Ads (info) request show wrong activity")
    }

    fun onIronIntersInfoRequestShow(adUnitId: String) {
        logEventWithParameters("ad_iron_inters_info_req_show", arrayListOf(
            Pair("ad_unit_id", adUnitId),))
        Log.d("[AnalyticsManager]", "Iron Inters Ads Info request show")
    }

    fun onIronIntersInfoOtherAdsShowing(adUnitId: String) {
        logEventWithParameters("ad_iron_inters_info_othersshowing", arrayListOf(
            Pair("ad_unit_id", adUnitId),))
        Log.d("[AnalyticsManager]", "Iron Other inters (info) is showing")
    }

    fun onIronIntersInfoBackgroundAdsNotShowing(adUnitId: String) {
        logEventWithParameters("ad_iron_inters_info_bg_not_show", arrayListOf(
            Pair("ad_unit_id", adUnitId),))
        Log.d("[AnalyticsManager]", "ad_iron_inters_info_bg_not_show")
    }

    /**
     * The Info callbacks send events named with download, not info; for example, this one logs
     * ad_inters_download_dismiss. The NewRecord and Home variants use newrecord and home in the
     * same position.
     */
    fun onIntersInfoDismiss(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_download_dismiss", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
    }

    fun onIntersNewRecordDismiss(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_newrecord_dismiss", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
    }

    fun onIntersHomeDismiss(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_home_dismiss", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
    }

    /**
     * Request-show events for the three placements follow. Each logs the event and a logcat line
     * naming its placement.
     */
    fun onIntersInfoRequestShow(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_download_req_show", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
        Log.d("[AnalyticsManager]", "Inters Ads Info request show")
    }

    fun onIntersNewRecordRequestShow(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_newrecord_req_show", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
        Log.d("[AnalyticsManager]", "Inters Ads NewRecord request show")
    }

    fun onIntersHomeRequestShow(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_home_req_show", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
        Log.d("[AnalyticsManager]", "Inters Ads home request show")
    }

    /**
     * The wrong_act events mark a show request made while a different activity was current. The
     * event carries only the ids, not the activity names.
     */
    fun onIntersInfoCurrentActivityNotSame(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_download_wrong_act", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
        Log.d("[AnalyticsManager]", "Inters Ads (info) request show wrong activity")
    }

    fun onIntersNewRecordCurrentActivityNotSame(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_newrecord_wrong_act", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
        Log.d("[AnalyticsManager]", "Inters Ads (new history record) request show wrong activity")
    }

    fun onIntersHomeCurrentActivityNotSame(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_home_wrong_act", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
        Log.d("[AnalyticsManager]", "Inters Ads (home) request show wrong activity")
    }

    /**
     * The othersshowing events mark a show request made while another interstitial was already on
     * screen.
     */
    fun onIntersInfoOtherAdsShowing(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_download_othersshowing", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
        Log.d("[AnalyticsManager]", "Other inters (info) is showing")
    }

    fun onIntersNewRecordOtherAdsShowing(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_newrecord_othersshowing", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
        Log.d("[AnalyticsManager]", "Other inters (new history record) is showing")
    }

    fun onIntersHomeOtherAdsShowing(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_home_othersshowing", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
        Log.d("[AnalyticsManager]", "Other inters (home) is showing")
    }

    /**
     * The bg_not_show events mark a show request refused because the app was in the background.
     * Their logcat text repeats the event name.
     */
    fun onIntersInfoBackgroundAdsNotShowing(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_download_bg_not_show", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
        Log.d("[AnalyticsManager]", "ad_inters_download_bg_not_show")
    }

    fun onIntersNewRecordBackgroundAdsNotShowing(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_newrecord_bg_not_show", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
        Log.d("[AnalyticsManager]", "ad_inters_newrecord_bg_not_show")
    }

    fun onIntersHomeBackgroundAdsNotShowing(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_home_bg_not_show", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
        Log.d("[AnalyticsManager]", "ad_inters_home_bg_not_show")
    }

    /**
     * Click events keep the mixed-case adClicked in the event name, so queries must match that
     * case exactly.
     */
    fun onIntersInfoAdClicked(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_download_adClicked", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
    }

    fun onIntersNewRecordAdClicked(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_newrecord_adClicked", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
    }

    fun onIntersHomeAdClicked(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_home_adClicked", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
    }

    /**
     * The adNull events mark a show request made when no loaded ad object was available.
     */
    fun onIntersInfoAdNull(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_download_adNull", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
        Log.d("[AnalyticsManager]", "Inters Ad info null")
    }

    fun onIntersNewRecordAdNull(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_newrecord_adNull", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
        Log.d("[AnalyticsManager]", "Other inters (new history record) is showing")
    }

    fun onIntersHomeAdNull(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_home_adNull", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
        Log.d("[AnalyticsManager]", "Inters Ad home null")
    }

    /**
     * The failed_show events for each placement send no error detail, only the two ids.
     */
    fun onIntersInfoOnAdFailedToShowFullScreen(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_download_failed_show", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
    }

    fun onIntersNewRecordOnAdFailedToShowFullScreen(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_newrecord_failed_show", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
    }

    fun onIntersHomeOnAdFailedToShowFullScreen(placementId: String, adUnitId: String) {
        logEventWithParameters("ad_inters_home_failed_show", arrayListOf(
            Pair("placement_id", placementId),
            Pair("ad_unit_id", adUnitId),
        ))
    }

    /**
     * Sends a bare event with no parameters; the logcat line is only for local debugging.
     */
    fun onGotoNewHistoryRecordScreen() {
        logEvent("goto_newrecord_screen")
        Log.d("[AnalyticsManager]", "Click new history record button")
    }

    /**
     * The event name is built from the argument, so "Main" gives Screen_Main. Each distinct
     * activityName therefore becomes its own event name rather than a parameter value.
     */
    fun onEnterActivity(activityName: String) {
        logEvent("Screen_$activityName")
        Log.d("[AnalyticsManager]", "Enter $activityName")
    }

    /**
     * Three methods share the event ad_appopen_not_show and differ only in the reason parameter:
     * ads_is_not_ready here, then ads_is_showing and ads_failed_to_show below.
     */
    fun onAppOpenAdsNotReady(adUnitId: String) {
        logEventWithParameters("ad_appopen_not_show", arrayListOf(
            Pair("ad_unit_id", adUnitId),
            Pair("reason", "ads_is_not_ready"),
        ))
    }

    /**
     * Load success and load failure use separate event names and send only the ad unit.
     */
    fun onAppOpenAdsLoaded(adUnitId: String) {
        logEventWithParameters("ad_appopen_loaded", arrayListOf(
            Pair("ad_unit_id", adUnitId),
        ))
    }

    fun onAppOpenAdsFailed(adUnitId: String) {
        logEventWithParameters("ad_appopen_failed_load", arrayListOf(
            Pair("ad_unit_id", adUnitId),
        ))
    }

    /**
     * Logs the same event as onAppOpenAdsNotReady, with reason set to ads_is_showing.
     */
    fun onAppOpenAdsAlreadyShowing(adUnitId: String) {
        logEventWithParameters("ad_appopen_not_show", arrayListOf(
            Pair("ad_unit_id", adUnitId),
            Pair("reason", "ads_is_showing"),
        ))
    }

    /**
     * Logs the same event again, with reason set to ads_failed_to_show, so every not-shown case
     * can be counted under one event name.
     */
    fun onAppOpenAdsFailedToShow(adUnitId: String) {
        logEventWithParameters("ad_appopen_not_show", arrayListOf(
            Pair("ad_unit_id", adUnitId),
            Pair("reason", "ads_failed_to_show"),
        ))
    }
}
