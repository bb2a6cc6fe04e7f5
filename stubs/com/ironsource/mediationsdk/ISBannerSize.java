// Stand-in for IronSource / LevelPlay's ISBannerSize (the ad SDK is not served): used as a type only.
package com.ironsource.mediationsdk;

public class ISBannerSize {
}
