/*
 * Suspends while one reward wrapper loads its ad using the given context.
 */
package adloader

import android.content.Context
import com.fenvano.monetization.adwrapper.RewardAdWrapper

private suspend fun RewardWrapperLoader(wrapper: RewardAdWrapper, context: Context) {
    wrapper.loadAd(context)
}
