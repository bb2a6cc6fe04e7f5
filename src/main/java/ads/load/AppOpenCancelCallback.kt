/*
 * Logs an app-open unit's cancelled load at error level, printing the cause message, or null when
 * there is no cause.
 */
package ads.load

import android.util.Log
import com.fenvano.monetization.adunit.AppOpenAdUnit

internal class AppOpenCancelCallback(private val unit: AppOpenAdUnit) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        Log.e("AppOpenAdUnit", "loadAd: " + unit.name + " cancelled: " + cause?.message)
    }
}
