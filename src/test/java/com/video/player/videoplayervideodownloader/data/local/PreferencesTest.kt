/*
 * Checks three settings. The app language follows the device locale until one is stored. Dark mode
 * is both stored and applied to AppCompatDelegate by AppConfig. The WhatsApp folder URI is kept by
 * Preferences together with a persisted read permission. After each test the default locale and
 * the WorkManager delegate are restored.
 */
package com.video.player.videoplayervideodownloader.data.local

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatDelegate
import org.robolectric.RuntimeEnvironment
import androidx.work.impl.WorkManagerImpl
import com.video.player.videoplayervideodownloader.framework.utils.Preferences
import com.video.player.videoplayervideodownloader.utils.config.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** The app's settings (AppPreferences, AppConfig) and the social screens' Preferences. */
@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Captured when the instance is built, so resetLocale can put back the locale these tests
     * change.
     */
    private val defaultLocale = Locale.getDefault()

    @After fun resetWorkManager() = WorkManagerImpl.setDelegate(null)
    @After fun resetLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun languageFollowsTheDeviceUntilOneIsChosen() {
        // A Brazilian Portuguese device yields "pt", while Italian falls back to "en", so only
        // some device languages are taken over.
        Locale.setDefault(Locale("pt", "BR"))
        assertEquals("pt", AppPreferences.lang)
        Locale.setDefault(Locale.ITALY)
        assertEquals("en", AppPreferences.lang)
        AppPreferences.lang = "ko"
        // init runs after the assignment, and the chosen "ko" still comes back, so the stored
        // choice outranks the device locale.
        AppPreferences.init(app)
        assertEquals("ko", AppPreferences.lang)
    }

    @Test
    fun darkModeIsSavedAndApplied() {
        AppConfig.INSTANCE.darkMode(true)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The raw preference is read to pin down where the value lives: file AppPreferences.NAME,
        // key is_dark_mode.
        assertEquals(true, app.getSharedPreferences(AppPreferences.NAME, 0).getBoolean("is_dark_mode", false))
        AppConfig.INSTANCE.darkMode(false)
        assertFalse(AppPreferences.darkMode)
    }

    @Test
    fun whatsAppFolderIsKeptFromThePickerResult() {
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AWhatsApp")
        assertNull(Preferences(app).whatsAppUri)
        // The result intent carries the read grant flag as a picker result would. The last
        // assertion expects a persisted permission for exactly this tree.
        Preferences(app).setWhatsAppUri(Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        assertEquals(tree, Preferences(app).getWhatsAppUri())
        assertEquals(listOf(tree), app.contentResolver.persistedUriPermissions.map { it.uri })
    }
}
