// Stand-in for Google Mobile Ads' NetworkExtras: a marker type for a mediation network's extras.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
