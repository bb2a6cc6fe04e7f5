/*
 * Holds an interstitial ad group, context and timeout in milliseconds, and hands them to the
 * group's blocking alternative load when called.
 */
package adloader

import android.content.Context

import com.fenvano.monetization.adgroup.InterstitialAdGroup

class InterstitialTimedLoader(
  private val group: InterstitialAdGroup,
  private val context: Context,
  private val timeoutMs: Long,
) {
  suspend fun load() {
    group.loadAlternativeBlocking(context, timeoutMs)
  }
}
