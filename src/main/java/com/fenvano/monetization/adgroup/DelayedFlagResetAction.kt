package com.fenvano.monetization.adgroup

import kotlinx.coroutines.delay

// Waits for the group's cooldown, then clears its cooldown flag
internal suspend fun DelayedFlagResetAction(group: InterstitialAdGroup) {
    delay(group.cooldownMillis)
    // If cancelled during the delay, the flag stays set.
    group.onCooldownState.value = false
}
