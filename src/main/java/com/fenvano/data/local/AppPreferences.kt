/*
 * Persists app flags in one private SharedPreferences file, with each typed property reading and
 * writing its own key.
 */
package com.fenvano.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

object AppPreferences {

    /**
     * Each pair holds a key and the default returned while nothing is stored under it.
     */
    val firstRunPref = "is_first_run" to true
    val premiumPref = "is_premium" to false
    val lastDeniedConsentPref = "last_denied_consent" to -1L
    val retriedConsentPref = "retried_consent" to 0

    private lateinit var preferences: SharedPreferences

    /**
     * Must run before any property is read or set, or the lateinit field throws.
     */
    fun init(context: Context) {
        preferences = context.getSharedPreferences("FenvanoApp", Context.MODE_PRIVATE)
    }

    var firstRun: Boolean
        get() = preferences.getBoolean(firstRunPref.first, firstRunPref.second)
        set(value) = preferences.edit {
            // The edit extension applies asynchronously by default, so reads see the value at once
            // while the disk write may finish later.
            putBoolean(firstRunPref.first, value)
        }

    var isPremium: Boolean
        get() = preferences.getBoolean(premiumPref.first, premiumPref.second)
        set(value) = preferences.edit {
            putBoolean(premiumPref.first, value)
        }

    var lastDeniedConsent: Long
        get() = preferences.getLong(lastDeniedConsentPref.first, lastDeniedConsentPref.second)
        set(value) = preferences.edit {
            putLong(lastDeniedConsentPref.first, value)
        }

    var retriedConsent: Int
        get() = preferences.getInt(retriedConsentPref.first, retriedConsentPref.second)
        set(value) = preferences.edit {
            putInt(retriedConsentPref.first, value)
        }
}
