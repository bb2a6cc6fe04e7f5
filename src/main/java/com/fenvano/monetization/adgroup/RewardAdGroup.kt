/*
 * An ad unit group made of rewarded-ad wrappers.
 */
package com.fenvano.monetization.adgroup

import com.fenvano.monetization.adunit.RewardAdUnit
import com.fenvano.monetization.adwrapper.RewardAdWrapper
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The array is spread into the base class's vararg. When no scope is given, each group gets a new
 * scope on the IO dispatcher.
 */
class RewardAdGroup(
    adWrappers: Array<RewardAdWrapper>,
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : AdUnitGroup<RewardedAd, RewardAdUnit, RewardAdWrapper>(*adWrappers, coroutineScope = coroutineScope)
