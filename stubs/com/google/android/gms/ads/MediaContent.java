// Stand-in for Google Mobile Ads' MediaContent: the code only hands it to a MediaView.
package com.google.android.gms.ads;

public interface MediaContent {
}
