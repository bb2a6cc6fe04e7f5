// Stand-in for Google Mobile Ads' AdActivity: the code only names the class (the stand-in shows no screen).
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
