package reward

import android.util.Log

import com.fenvano.ads.reward.RewardAdUnit

/**
 * Acts as a (Throwable?) -> Unit handler that logs a cancelled load under the unit's tag.
 */
class RewardLoadCancelLogger(private val unit: RewardAdUnit) : (Throwable?) -> Unit {
  override fun invoke(cause: Throwable?) {
    Log.e(unit.tag, "loadAd: ${unit.adUnitId} canceled: ${cause?.message}")
  }
}
