/*
 * Builder-style holder that keeps a query string and passes class/bundle pairs and network extras
 * into one zzdw; each setter returns this so calls can be chained, and the static zza and zzf read
 * the two fields back from a given instance.
 */
package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzdw;
import com.google.android.gms.ads.mediation.NetworkExtras;

public final class zzb
{
    public String zzb;
    /**
     * Final and created with the instance, so every chained call writes into the same zzdw.
     */
    public final zzdw zza = new zzdw();
    
    public static zzdw zza(final zzb builder) {
        return builder.zza;
    }
    
    public static String zzf(final zzb builder) {
        return builder.zzb;
    }
    
    public final zzb zzb(final Class clazz, final Bundle bundle) {
        this.zza.zzo(clazz, bundle);
        return this;
    }
    
    public final zzb zzc(final NetworkExtras networkExtras) {
        this.zza.zzs(networkExtras);
        return this;
    }
    
    public final zzb zzd(final Class clazz, final Bundle bundle) {
        this.zza.zzr(clazz, bundle);
        return this;
    }
    
    public final zzb zze(final String query) {
        this.zzb = query;
        return this;
    }
}
