// Stand-in for IronSource / LevelPlay's native ad (the ad SDK is not served): a load completes on the main looper
// with a plain ad titled "Ad"; binding it reports an impression, its call-to-action a click.
package com.ironsource.mediationsdk.ads.nativead;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

import java.util.UUID;

public class LevelPlayNativeAd {
    public static class Image {
        public Drawable getDrawable() {
            return null;
        }
    }

    public static class Builder {
        private final LevelPlayNativeAd ad = new LevelPlayNativeAd();

        /**
         * The placement name is ignored in this stub.
         */
        public Builder withPlacementName(String placementName) {
            return this;
        }

        public Builder withListener(LevelPlayNativeAdListener listener) {
            ad.listener = listener;
            return this;
        }

        public LevelPlayNativeAd build() {
            return ad;
        }
    }

    private final UUID objectId = UUID.randomUUID();
    private final AdInfo info = new AdInfo("native_ad");
    private LevelPlayNativeAdListener listener;

    public void loadAd() {
        // Always loads a placeholder here; onAdLoadFailed is never called, unlike the real SDK.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded(this, info);
        });
    }

    public void destroyAd() {
        listener = null;
    }

    public UUID getObjectId() {
        return objectId;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    void reportImpression() {
        if (listener != null) listener.onAdImpression(this, info);
    }

    void reportClick() {
        if (listener != null) listener.onAdClicked(this, info);
    }
}
