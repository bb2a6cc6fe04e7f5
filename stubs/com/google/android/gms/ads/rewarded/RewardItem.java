// Stand-in for Google Mobile Ads' RewardItem: the code only hands it on.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
