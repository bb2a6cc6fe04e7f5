// Stand-in for Google Mobile Ads' ResponseInfo: the code only passes it on.
package com.google.android.gms.ads;

public final class ResponseInfo {
}
