/*
 * Tracks the foreground activity and shows an app-open ad from a single pool each time the whole
 * app process returns to the foreground. setup must run first: it builds the pool and registers
 * this object for process-level lifecycle events. onActivityStarted records the latest started
 * activity. A process ON_START checks several gates and then, after a short delay, shows the ad
 * over that activity. ON_STOP clears the reference. Shared state is the weak activity reference,
 * the one-shot disable flag and the list of excluded activity classes.
 */
package com.fenvano.ads.openapp

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.base.AdLoadStrategy
import com.fenvano.ads.base.AdStatus
import com.google.android.gms.ads.AdActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AppOpenManager : Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
    /**
     * Matching against the current activity uses only simpleName, so same-named classes in
     * different packages are also excluded; duplicates do no harm because only the first match is
     * looked for.
     */
    var disabledAdActivities = ArrayList<Class<*>>()

    var shouldShowOnStart = true

    var appOpenPool: AppOpenAdPool? = null

    /**
     * Held weakly so a stopped activity is not kept alive; reset to an empty reference on process
     * ON_STOP.
     */
    var currentActivity: WeakReference<Activity?> = WeakReference(null)

    /**
     * One-shot flag that the next process ON_START consumes, but only when that start would
     * otherwise show an ad.
     */
    var appOpenResumeDisabled = false

    fun showAd(activity: Activity, adShowCallback: AdCallback? = null) {
        // Does nothing until setup has created the pool.
        appOpenPool?.showAds(activity, true, callback = adShowCallback)
    }

    fun disableAppOpenResumeOnce() {
        Log.d("ads_AppOpenManager", "disableAppOpenResumeOnce")
        appOpenResumeDisabled = true
    }

    fun disableAppResumeWithActivity(cls: Class<*>) {
        disabledAdActivities.add(cls)
    }

    fun loadAds(context: Context) {
        appOpenPool?.loadAds(context)
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        Log.d("ads_AppOpenManager", "onActivityCreated: ${activity.javaClass.simpleName}")
    }

    override fun onActivityStarted(activity: Activity) {
        // An ad activity is started when an ad is showing, which could be
        // AdActivity class from Google, or
        // another class from other Ad networks.
        // We should not track it because it's not our activities.
        if (appOpenPool?.status != AdStatus.Shown) {
            currentActivity = WeakReference(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    fun setup(
        id: String,
        alias: String,
        enable: Boolean,
        vararg disabledAdWithClass: Class<*>,
    ) {
        val openAppAdUnit = AppOpenAdUnit(id, alias)
        disabledAdActivities.addAll(disabledAdWithClass)
        // Google's ad activity is always excluded as well, so coming back from a displayed ad does
        // not trigger another one.
        disabledAdActivities.add(AdActivity::class.java)
        appOpenPool =
            AppOpenAdPool(arrayOf(openAppAdUnit), "app_open_manager", AdLoadStrategy.Alternative, enable)
        // Calling setup again replaces the pool, appends the classes again and adds the observer
        // again.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE ->
                Log.e("LifeCycleEvent", "on create")

            Lifecycle.Event.ON_START -> {
                Log.e("LifeCycleEvent", "ON_START")
                // No activity has started since the last process stop, so there is nothing to show
                // over.
                if (currentActivity.get() == null) return
                // A null pool passes this check, because null == false is false; showAd then does
                // nothing.
                if (appOpenPool?.enabled == false) return
                if (!shouldShowOnStart) return
                val adActivityIndex = disabledAdActivities.indexOfFirst {
                    it.simpleName == currentActivity.get()!!.javaClass.simpleName
                }
                if (adActivityIndex < 0) {
                    // A start on an excluded activity never reaches this point, so the flag stays
                    // set for a later start.
                    if (appOpenResumeDisabled) {
                        Log.d("ads_AppOpenManager", "onActivityStarted: ad disabled once")
                        appOpenResumeDisabled = false
                        return
                    }
                    // Each start launches its own coroutine on the main thread. After 200 ms the
                    // weak reference is read again, because ON_STOP may have cleared it or a newer
                    // activity may have replaced it.
                    CoroutineScope(Dispatchers.Main).launch {
                        delay(200)
                        val activity = currentActivity.get() ?: return@launch
                        showAd(activity)
                    }
                }
            }

            Lifecycle.Event.ON_RESUME -> {
                Log.e("LifeCycleEvent", "ON_RESUME")
            }

            Lifecycle.Event.ON_PAUSE -> {
                Log.e("LifeCycleEvent", "ON_PAUSE")
            }

            Lifecycle.Event.ON_STOP -> {
                Log.e("LifeCycleEvent", "ON_STOP")
                currentActivity = WeakReference(null)
            }

            Lifecycle.Event.ON_DESTROY -> {
                Log.e("LifeCycleEvent", "ON_DESTROY")
            }

            Lifecycle.Event.ON_ANY -> {
            }
        }
    }
}
