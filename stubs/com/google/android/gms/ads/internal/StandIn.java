// Shared parts of the Google Mobile Ads stand-in (no SDK class): the main-looper post and the plain "Ad" label.
package com.google.android.gms.ads.internal;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class StandIn {
    private StandIn() {}

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static TextView label(Context context) {
        TextView t = new TextView(context);
        t.setText("Ad");
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.rgb(0x42, 0x42, 0x42));
        t.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        t.setPadding(8, 4, 8, 4);
        return t;
    }

    /** A full-screen ad shows and is dismissed at once: shown and impression, then dismissed. */
    public static void showFullScreen(FullScreenContentCallback callback) {
        if (callback == null) return;
        post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        });
        post(callback::onAdDismissedFullScreenContent);
    }
}
