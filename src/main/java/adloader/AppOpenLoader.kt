/*
 * Wraps an app-open ad group and context so a coroutine can run its same-time load.
 */
package adloader

import android.content.Context

import com.fenvano.monetization.adgroup.AppOpenAdGroup

class AppOpenLoader(private val group: AppOpenAdGroup, private val context: Context) {
  suspend fun load() {
    group.loadSameTimeAds(context)
  }
}
