// Stand-in for Google Mobile Ads' AdSize: the adaptive banner size is a plain 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(50);
    }

    /** In dp. */
    public int getHeight() {
        return height;
    }
}
