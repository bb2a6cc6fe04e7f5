/*
 * Logs an error under the native unit's own log tag, with its label and the cancellation cause's
 * message.
 */
package ads.nativead

import android.util.Log

import com.fenvano.ads.native_.NativeAdUnit

import kotlin.Unit

class NativeLoadCancelLogger(private val unit: NativeAdUnit) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        Log.e(unit.logTag, StringBuilder("loadAd: ").append(unit.label).append(" canceled: ").append(e?.message).toString())
    }
}
