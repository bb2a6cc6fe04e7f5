/*
 * Logs a native unit's load cancellation at error level, and a missing cause appears as the text
 * null.
 */
package ads.load

import android.util.Log
import com.fenvano.monetization.adunit.NativeAdUnit

internal class NativeCancelCallback(private val unit: NativeAdUnit) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        Log.e("NativeAdUnit", "loadAd: ${unit.name} canceled: ${cause?.message}")
    }
}
