// Stand-in for Google Mobile Ads' banner AdView: a load shows a plain "Ad" placeholder and reports onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.internal.StandIn;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    public void loadAd(AdRequest request) {
        // The SDK throws if the ad size or ad unit ID is unset. Here neither is needed, a missing
        // size gives a wrap-content placeholder, and the load never fails.
        StandIn.post(() -> {
            if (destroyed) return;
            if (getChildCount() == 0) {
                int height = adSize == null ? LayoutParams.WRAP_CONTENT
                        : Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density);
                addView(StandIn.label(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public void resume() {}

    public void pause() {}
}
