/*
 * Holds the UMP consent information, a gathering timeout and state shared across one gathering
 * run.
 */
package com.fenvano.gdpr

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job

/**
 * gatherConsentTimeout is in milliseconds.
 */
class GoogleMobileAdsConsentManager(val consentInformation: ConsentInformation, val gatherConsentTimeout: Int) {
    /**
     * Starts false. As an AtomicBoolean, it can be read and set from different threads without a
     * lock.
     */
    val consentCompleted = AtomicBoolean(false)
    var gatherJob: Job? = null

    fun interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: FormError?)
    }
}
