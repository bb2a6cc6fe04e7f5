/*
 * Wraps an interstitial ad group and context so a coroutine can run its blocking same-time load.
 */
package adloader

import android.content.Context

import com.fenvano.monetization.adgroup.InterstitialAdGroup

class InterstitialLoader(private val group: InterstitialAdGroup, private val context: Context) {
  suspend fun load() {
    group.loadSameTimeBlocking(context)
  }
}
