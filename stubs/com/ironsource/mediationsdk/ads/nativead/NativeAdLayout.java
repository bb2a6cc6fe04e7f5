// Stand-in for IronSource / LevelPlay's native ad layout (the ad SDK is not served): registering an ad reports
// its impression, and the call-to-action view reports clicks.
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeAdLayout extends FrameLayout {
    private View callToActionView;

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(TextView view) {
    }

    public void setBodyView(TextView view) {
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setMediaView(LevelPlayMediaView view) {
    }

    public void registerNativeAdViews(LevelPlayNativeAd nativeAd) {
        if (callToActionView != null) callToActionView.setOnClickListener(v -> nativeAd.reportClick());
        nativeAd.reportImpression();
    }
}
