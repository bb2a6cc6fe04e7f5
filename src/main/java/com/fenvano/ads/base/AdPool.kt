/*
 * Combines a fixed array of ad units into one pool status, which is read on demand through status
 * or observed through statusFlow, both computed by combineStatuses. Subclasses load the units and
 * hand out one of them; reloadAd and release act on the whole pool.
 */
package com.fenvano.ads.base

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

abstract class AdPool<A, T : AdUnit<A>> (
    val adList: Array<T>,
    var enabled: Boolean,
    private var reloadDefault: Boolean = false,
    var coroutineScope: CoroutineScope
) {
    val status: AdStatus get() = combineStatuses(adList.map { it.adStatus.value })

    private fun combineStatuses(states: List<AdStatus>): AdStatus {
        // Needs at least one unit: the fold starts from the first state and merges each next one
        // into it.
        var currentState = states[0]

        for (i in 1 until states.size) {
            val nextState = states[i]
            val pair = Pair(currentState, nextState)
            // A Loading or Ready seen first is kept against the other, so [Ready, Loading] gives
            // Ready and [Failure, Loading, Ready] gives Loading; None with None stays None through
            // else.
            currentState = when (pair) {
                Pair(AdStatus.None, AdStatus.Failure), Pair(AdStatus.Failure, AdStatus.None), Pair(
                    AdStatus.Failure,
                    AdStatus.Failure
                ) -> AdStatus.Failure

                Pair(AdStatus.None, AdStatus.Loading), Pair(
                    AdStatus.Failure,
                    AdStatus.Loading
                ), Pair(AdStatus.Shown, AdStatus.Loading), Pair(
                    AdStatus.Loading,
                    AdStatus.Loading
                ) -> AdStatus.Loading

                Pair(AdStatus.None, AdStatus.Ready), Pair(AdStatus.Failure, AdStatus.Ready), Pair(
                    AdStatus.Shown,
                    AdStatus.Ready
                ), Pair(AdStatus.Ready, AdStatus.Ready) -> AdStatus.Ready

                Pair(AdStatus.None, AdStatus.Shown), Pair(AdStatus.Failure, AdStatus.Shown), Pair(
                    AdStatus.Shown,
                    AdStatus.Shown
                ) -> AdStatus.Shown

                else -> currentState
            }
        }

        return currentState
    }

    /**
     * The initial value is the status at construction; WhileSubscribed(5000) keeps the combined
     * upstream running for five seconds after the last collector leaves.
     */
    val statusFlow: StateFlow<AdStatus> =
        combine(adList.map { it.adStatus }) { combineStatuses(it.toList()) }
            .stateIn(
                coroutineScope,
                SharingStarted.WhileSubscribed(5000),
                status
            )

    abstract fun loadAds(
        context: Context,
        timeoutMillis: Long = 30000L,
        retryCount: Int = 3,
        callback: AdCallback? = null
    )

    abstract fun getAd(
        context: Context,
        enable: Boolean,
        callback: AdCallback? = null
    ): T?

    fun config(enabled: Boolean) {
        this.enabled = enabled
    }

    val isAdLoading: Boolean get() = status == AdStatus.Loading
    val isAdReady: Boolean get() = status == AdStatus.Ready

    open fun reloadAd(
        context: Context,
        enable: Boolean? = null
    ) {
        // A null enable falls back to reloadDefault; loadAds then runs with its default timeout,
        // retry count and no callback.
        if (enable ?: reloadDefault) loadAds(context)
    }

    open fun release() {
        adList.forEach { it.release() }
        System.gc()
    }
}
