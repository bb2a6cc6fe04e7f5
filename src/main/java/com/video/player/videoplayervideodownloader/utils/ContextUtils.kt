/*
 * Builds a context whose resources load in a given locale; it also sets the JVM default locale,
 * which stays changed for the whole process.
 */
package com.video.player.videoplayervideodownloader.utils

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale

object ContextUtils {
    /** A context whose resources use [locale]. */
    fun updateLocale(base: Context, locale: Locale): Context {
        Locale.setDefault(locale)
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocales(LocaleList(locale))
        return base.createConfigurationContext(configuration)
    }
}
