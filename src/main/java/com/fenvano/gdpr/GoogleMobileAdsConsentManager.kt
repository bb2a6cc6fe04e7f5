package com.fenvano.gdpr

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job

/**
 * gatherConsentTimeout is in milliseconds.
 */
class GoogleMobileAdsConsentManager(context: Context, val gatherConsentTimeout: Int) {
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)
    val consentCompleted = AtomicBoolean(false)
    var gatherJob: Job? = null

    fun interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: FormError?)
    }
}
