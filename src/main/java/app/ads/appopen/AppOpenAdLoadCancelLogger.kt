/*
 * A coroutine CompletionHandler that logs, at error level, the unit's label and the cause's
 * message, printing null when there is no cause.
 */
package app.ads.appopen

import android.util.Log
import com.fenvano.ads.openapp.AppOpenAdUnit
import kotlinx.coroutines.CompletionHandler

class AppOpenAdLoadCancelLogger(private  val unit: AppOpenAdUnit) : CompletionHandler {
    override fun invoke(cause: Throwable?) {
        Log.e(unit.logTag, "loadAd: ${unit.label} canceled: ${cause?.message}")
    }

}
