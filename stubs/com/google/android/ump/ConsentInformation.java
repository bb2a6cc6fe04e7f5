// Stand-in for Google UMP's ConsentInformation: only what the consent code reads.
package com.google.android.ump;

public interface ConsentInformation {
    boolean isConsentFormAvailable();
}
