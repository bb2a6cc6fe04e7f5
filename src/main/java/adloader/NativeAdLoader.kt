/*
 * Wraps one native ad wrapper and context so a coroutine can load that single ad.
 */
package adloader

import android.content.Context

import com.fenvano.monetization.adwrapper.NativeAdWrapper

class NativeAdLoader(
  private val wrapper: NativeAdWrapper,
  private val context: Context,
) {
  suspend fun load() {
    wrapper.loadAd(context)
  }
}
