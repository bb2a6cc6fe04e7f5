/*
 * Loads one rewarded ad unit with a fixed timeout, retry count and optional callback.
 */
package reward

import android.content.Context

import com.fenvano.ads.base.AdCallback
import com.fenvano.ads.reward.RewardAdUnit

class RewardUnitLoader(
  private val unit: RewardAdUnit,
  private val context: Context,
  private val timeoutMs: Long,
  private val retryCount: Int,
  private val callback: AdCallback?,
) {
  suspend fun load() {
    // The boolean result of loadAd is discarded, so the caller cannot tell whether the load
    // succeeded.
    unit.loadAd(context, timeoutMs, retryCount, callback)
  }
}
