package com.fenvano.monetization.adgroup

import com.fenvano.monetization.adunit.AdUnit
import com.fenvano.monetization.adwrapper.AdWrapper
import com.fenvano.monetization.enums.AdStatus
import kotlinx.coroutines.CoroutineScope

/**
 * A group is enabled while any of its wrappers is. Its status is the best of theirs: Ready, then
 * Loading, Shown, Failure, None.
 */
abstract class AdUnitGroup<O : Any, U : AdUnit<O>, W : AdWrapper<O, U>>(
    vararg val adWrappers: W,
    coroutineScope: CoroutineScope
) {
    val enabled: Boolean get() = adWrappers.any { it.enabled }

    val status: AdStatus
        get() = adWrappers.map { it.status }.let { statuses ->
            listOf(AdStatus.Ready, AdStatus.Loading, AdStatus.Shown, AdStatus.Failure)
                .firstOrNull { it in statuses } ?: AdStatus.None
        }

    fun isAdLoading(): Boolean = status == AdStatus.Loading

    fun isAdReady(): Boolean = status == AdStatus.Ready
}
