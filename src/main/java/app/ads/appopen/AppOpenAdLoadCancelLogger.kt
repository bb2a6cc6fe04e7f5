package app.ads.appopen

import android.util.Log
import com.fenvano.ads.openapp.AppOpenAdUnit
import kotlinx.coroutines.CompletionHandler

class AppOpenAdLoadCancelLogger(private  val pool: AppOpenAdUnit) : CompletionHandler {
    /**
     * cause is null when the job ended without an exception, and the log then shows null.
     */
    override fun invoke(cause: Throwable?) {
        Log.e(pool.logTag, "loadAd: ${pool.label} canceled: ${cause?.message}")
    }

}
