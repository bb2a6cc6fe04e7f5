// Stand-in for Google Mobile Ads' RewardedAd: the code uses it as a type only.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAd {
}
