// Stand-in for the Google Mobile Ads internal request holder that search/zzb.java forwards to: it keeps what it is given.
package com.google.android.gms.ads.internal.client;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class zzdw {
    private final Map<Class, Bundle> zzoBundles = new HashMap<>();
    private final Map<Class, Bundle> zzrBundles = new HashMap<>();
    private final List<NetworkExtras> extras = new ArrayList<>();

    public void zzo(Class clazz, Bundle bundle) {
        zzoBundles.put(clazz, bundle);
    }

    public void zzr(Class clazz, Bundle bundle) {
        zzrBundles.put(clazz, bundle);
    }

    public void zzs(NetworkExtras networkExtras) {
        extras.add(networkExtras);
    }
}
