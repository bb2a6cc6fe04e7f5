package com.video.player.videoplayervideodownloader.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Key-value settings of the social screens: login cookies and the WhatsApp status folder. */
public class Preferences {
    private static final String NAME = "app_preferences";
    private static final String WHATSAPP_URI = "whatsapp_uri";

    private final Context context;
    private final SharedPreferences preferences;

    public Preferences(@NonNull Context context) {
        this.context = context.getApplicationContext();
        this.preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void putString(@NonNull String key, @Nullable String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(@NonNull String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Nullable
    public String getString(@NonNull String key) {
        return preferences.getString(key, null);
    }

    public boolean getBoolean(@NonNull String key) {
        return preferences.getBoolean(key, false);
    }

    /** The folder tree picked for the WhatsApp statuses, or null before one is picked. */
    @Nullable
    public Uri getWhatsAppUri() {
        String uri = preferences.getString(WHATSAPP_URI, null);
        return uri == null ? null : Uri.parse(uri);
    }

    /** Keeps the tree of a folder-picker result, with a read grant that outlives the app. */
    public void setWhatsAppUri(@NonNull Intent data) {
        Uri uri = data.getData();
        if (uri == null) return;
        context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        preferences.edit().putString(WHATSAPP_URI, uri.toString()).apply();
    }
}
