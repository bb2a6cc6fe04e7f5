// Stand-in for Google Mobile Ads' RewardItem: the code uses it as a type only.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
