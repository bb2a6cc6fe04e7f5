package com.fenvano.ads.openapp

import android.app.Activity
import android.content.Context
import android.util.Log
import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.base.AdLoadStrategy
import com.fenvano.ads.base.AdPool
import com.fenvano.ads.base.AdStatus
import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * A pool of app open ad units.
 *
 * The pool loads its ads according to the configured [AdLoadStrategy].
 * */
class AppOpenAdPool constructor(
    adList: Array<AppOpenAdUnit>,
    val alias: String,
    private val adLoadStrategy: AdLoadStrategy = AdLoadStrategy.Alternative,
    enabled: Boolean,
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
) : AdPool<AppOpenAd, AppOpenAdUnit>(adList.copyOf(), enabled, coroutineScope = coroutineScope) {

    private val logTag = "ads_AppOpenAdPool"

    override fun loadAds(
        context: Context,
        timeout: Long,
        retryCount: Int,
        callback: AdCallback?,
    ) {
        // Skips when a load is running or an ad is ready, so repeated calls don't stack loads on
        // the same units.
        if (isAdLoading || isAdReady) {
            Log.i(logTag, "loadAds: $alias is already loading or ready: status=$status")
            return
        }

        Log.i(logTag, "loadAds: $alias")

        // Load ads according to the strategy defined
        when (adLoadStrategy) {
            AdLoadStrategy.Alternative -> {
                Log.i(logTag, "loadAdInAlternative strategy")

                // Try the units one after another until one of them loads
                coroutineScope.launch {
                    // Units are tried in array order inside one coroutine. A unit returning true
                    // ends the loop, and that includes a unit that needs no load.
                    for (unit in adList) {
                        if (unit.loadAd(context, timeout, retryCount, callback)) {
                            break
                        }
                    }
                }
            }

            AdLoadStrategy.Parallel -> {
                Log.i(logTag, "loadAdInParallel strategy")

                // Launch a task for each unit to load ads in parallel
                for (unit in adList) {
                    // Each unit gets its own coroutine and sets its own status, so several units
                    // may end up holding an ad.
                    coroutineScope.launch {
                        unit.loadAd(context, timeout, retryCount, callback)
                    }
                }
            }
        }
    }

    override fun getAd(
        context: Context,
        loadIfMissing: Boolean,
        callback: AdCallback?
    ): AppOpenAdUnit? {
        // Get the first ready ad unit
        val unit = adList.firstOrNull {
            it.isAdReady
        }

        if (unit == null && loadIfMissing) {
            // 30000 is the load timeout in milliseconds, and 2 is each unit's retry count.
            loadAds(context, 30000, 2, callback)
        }

        return unit
    }

    /**
     * Show the next available ad of the pool
     *
     * If there is an available ad in the pool the pool will ask to the ad to show it.
     *
     * If there are not available ad and [loadIfMissing] is true the pool will ask for a load and no ad is shown.
     *
     * @param activity the activity used to show the ad.
     * @param notifyPool if true the pool will be notified after the ad show action is performed.
     * @param loadIfMissing if true the pool will request an ad. The ad will not showed until a
     * new ad show action is performed.
     * @param callback a callback to receive an action after an ad show.
     * */
    fun showAds(
        activity: Activity,
        notifyPool: Boolean,
        loadIfMissing: Boolean = false,
        callback: AdCallback? = null,
    ) {
        Log.d(logTag, "showAds pool: $alias")

        // A disabled or not-ready pool still calls nextAction, so the caller's flow continues
        // without an ad.
        if (!enabled) {
            Log.e(logTag, "showAds: pool $alias disabled")
            callback?.nextAction()
            return
        }

        if (status != AdStatus.Ready) {
            Log.e(logTag, "showAds: pool $alias not ready")
            if (loadIfMissing) loadAds(activity, 30000, 2, null)
            callback?.nextAction()
            return
        }

        val unit = getAd(activity, loadIfMissing)
        if (unit != null) {
            if (notifyPool) {
                // The wrapper runs the caller's nextAction first and then starts a new pool load
                // after the ad has been used.
                unit.showAd(activity, object : AdCallback() {
                    override fun nextAction() {
                        callback?.nextAction()
                        this@AppOpenAdPool.loadAds(activity, 30000, 2, callback)
                    }
                })
            } else {
                unit.showAd(activity, callback)
            }
        }
    }
}
