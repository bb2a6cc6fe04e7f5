/*
 * Holds an app-open ad group, context and timeout in milliseconds, passing them to the group's
 * alternative load.
 */
package adloader

import android.content.Context

import com.fenvano.monetization.adgroup.AppOpenAdGroup

class AppOpenTimedLoader(
  private val group: AppOpenAdGroup,
  private val context: Context,
  private val timeoutMs: Long,
) {
  suspend fun load() {
    group.loadAlternativeAds(context, timeoutMs)
  }
}
