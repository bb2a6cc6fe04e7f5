/*
 * Logs a reward unit's cancellation, passing the cause to Log.e so that its stack trace is
 * printed.
 */
package ads.load

import android.util.Log
import com.fenvano.monetization.adunit.RewardAdUnit

internal class RewardCancelCallback(private val unit: RewardAdUnit) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        Log.e("RewardAdUnit", "loadAds: ${unit.name} canceled: ", cause)
    }
}
