/*
 * Fills a NativeAdView from a loaded NativeAd. The constructor records a layout id through
 * setAdLayoutId, and getDefault picks the list layout. bind looks up the headline, body, icon and
 * call-to-action children by id. It copies the ad's matching asset into each child that exists and
 * registers that child with the ad view before attaching the ad itself.
 */
package com.video.player.videoplayervideodownloader.ads.admobadapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.video.player.videoplayervideodownloader.R;

public class AdLayoutContext extends NativeAdLayoutContext {
    public static AdLayoutContext getDefault() {
        return new AdLayoutContext(R.layout.native_ads_list);
    }

    public AdLayoutContext(int layout) {
        setAdLayoutId(layout);
    }

    @Override
    public void bind(NativeAdView adView, NativeAd nativeAd) throws ClassCastException {
        // A null view or ad is reported to Crashlytics as a non-fatal exception and binding stops,
        // so nothing gets registered.
        if (adView == null || nativeAd == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("bind: nativeAdView = " + adView + ", nativeAd = " + nativeAd));
            return;
        }
        // Each asset view is optional: when the layout lacks the id, findViewById returns null and
        // that asset is skipped.
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        if (headlineView != null) {
            headlineView.setText(nativeAd.getHeadline());
            adView.setHeadlineView(headlineView);
        }
        TextView bodyView = adView.findViewById(R.id.ad_body);
        if (bodyView != null) {
            bodyView.setText(nativeAd.getBody());
            adView.setBodyView(bodyView);
        }
        ImageView imageView = adView.findViewById(R.id.ad_logo);
        if (imageView != null) {
            // An ad without an icon leaves the image view's current drawable unchanged, but the
            // view is still registered as the icon view.
            if (nativeAd.getIcon() != null) {
                imageView.setImageDrawable(nativeAd.getIcon().getDrawable());
            }
            adView.setIconView(imageView);
        }
        Button ctaButton = adView.findViewById(R.id.ad_call_to_action);
        if (ctaButton != null) {
            ctaButton.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(ctaButton);
        }
        // Called only after every asset view present has been registered with the ad view.
        adView.setNativeAd(nativeAd);
        // Runs after setNativeAd, which may install click handling on registered views, so it
        // turns clicks off for the body alone.
        if (bodyView != null) {
            bodyView.setClickable(false);
        }
    }

}
