package adloader

import android.content.Context
import com.fenvano.monetization.adgroup.RewardAdGroup

/**
 * Tries wrappers in list order; an empty list or all failures just returns.
 */
private suspend fun RewardGroupLoader(group: RewardAdGroup, context: Context) {
    // Stop at the first wrapper that loads successfully
    for (wrapper in group.adWrappers) {
        if (wrapper.loadAd(context)) break
    }
}
