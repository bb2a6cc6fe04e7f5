/*
 * A coroutine CompletionHandler that logs, at error level, the native unit's placement and the
 * cause's message, printing null when there is no cause.
 */
package app.ads.nativead

import android.util.Log
import com.fenvano.ads.native_.ir.IronSourceNativeAdUnit
import kotlinx.coroutines.CompletionHandler

class NativeAdLoadCancelLogger(private val unit: IronSourceNativeAdUnit) :
    CompletionHandler {
    override fun invoke(cause: Throwable?) {
        Log.e(unit.tag, "loadAd: ${unit.placement} canceled: ${cause?.message}")
    }

}
