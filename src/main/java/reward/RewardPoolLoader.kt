package reward

import android.content.Context

import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.reward.RewardAdPool

/**
 * Loads rewarded ads from a pool, trying each unit in list order with the same timeout, retry
 * count and callback.
 */
class RewardPoolLoader(
  private val pool: RewardAdPool,
  private val context: Context,
  private val timeoutMs: Long,
  private val retryCount: Int,
  private val callback: AdCallback?,
) {
  suspend fun load() {
    for (unit in pool.adList) {
      // Stops at the first unit whose load returns true; otherwise every unit is tried.
      if (unit.loadAd(context, timeoutMs, retryCount, callback)) {
        break
      }
    }
  }
}
