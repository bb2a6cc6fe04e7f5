// Stand-in for the old support library's ViewCompat (support-v4 is not served as a jar): the two members
// FABProgressCircle's bytecode calls, handed on to the framework View.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static float getElevation(View view) {
        return view.getElevation();
    }

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }
}
