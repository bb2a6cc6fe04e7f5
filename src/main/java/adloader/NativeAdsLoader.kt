/*
 * Loads native ads from a group one wrapper at a time, in list order.
 */
package adloader

import android.content.Context

import com.fenvano.monetization.adgroup.NativeAdGroup

class NativeAdsLoader(
  private val group: NativeAdGroup,
  private val context: Context,
) {
  suspend fun load() {
    for (adWrapper in group.adWrappers) {
      // Stops at the first wrapper whose load returns true; if none does, every wrapper is tried.
      if (adWrapper.loadAd(context)) {
        break
      }
    }
  }
}
