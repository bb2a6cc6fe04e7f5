/*
 * Keeps the app's settings in one private SharedPreferences file and exposes each one as a typed
 * property. Each key is stored with its default as a Pair. Getters read with that default, and
 * setters write through the local edit helper. init must run before any property is touched,
 * because every accessor goes through the lateinit preferences field. The language getter also
 * falls back to the device locale when nothing has been stored.
 */
package com.video.player.videoplayervideodownloader.data.local

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale
import kotlin.collections.contains

object AppPreferences {
    const val NAME = "VideoDownloadPlayer"
    const val MODE = Context.MODE_PRIVATE
    /**
     * Set only by init, and accessing it earlier throws UninitializedPropertyAccessException, so
     * every property below depends on init having run first.
     */
    lateinit var preferences: SharedPreferences
    val IS_FIRST_RUN_PREF: Pair<String, Boolean> = Pair("is_first_run", true)
    val IS_DARK_MODE_PREF: Pair<String, Boolean> = Pair("is_dark_mode", false)
    val LANGUAGE: Pair<String, String> = Pair("lang", "en")
    val SHOW_INTERS_WHEN_CLICK_PLAY_VIDEO: Pair<String, Boolean> =
        Pair("show_inters_when_click_play_video", true)
    val IS_FIRST_SETTING_LANGUAGE: Pair<String, Boolean> = Pair("is_first_setting_language", true)
    val SHOW_INTERS_WHEN_DOWN_VIDEO: Pair<String, Boolean> =
        Pair("show_inters_when_download_video", true)
    val IS_SHOW_RATING_MORE: Pair<String, Boolean> = Pair("is_show_rating_more", true)
    val COUNT_PLAY_VIDEO: Pair<String, Int> = Pair("count_play_video", 0)
    val SAVE_PATH: Pair<String, String?> = Pair("save_path", null)
    /**
     * Only the lang getter consults this list, matching the device's Locale language code exactly
     * and case-sensitively.
     */
    val supportedLanguage =
        arrayOf("en", "pt", "fr", "es", "hi", "ja", "ko", "de", "id", "in")

    /**
     * Calling this again with any Context returns the same named file, so repeated calls just
     * rebind the field.
     */
    fun init(context: Context) {
        preferences = context.getSharedPreferences(NAME, MODE)
    }


    /**
     * The setter stores the given value as is, so counting a play means reading this property,
     * adding one and assigning it back.
     */
    var countPlayVideo: Int
        get() {
            return preferences.getInt(COUNT_PLAY_VIDEO.first, COUNT_PLAY_VIDEO.second)
        }
        set(value) {
            preferences.edit {
                putInt(COUNT_PLAY_VIDEO.first, value)
            }
        }
    var darkMode: Boolean
        get() {
            return preferences.getBoolean(IS_DARK_MODE_PREF.first, IS_DARK_MODE_PREF.second)
        }
        set(value) {
            preferences.edit { putBoolean(IS_DARK_MODE_PREF.first, value) }

        }
    var firstRun: Boolean
        get() {
            return preferences.getBoolean(IS_FIRST_RUN_PREF.first, IS_FIRST_RUN_PREF.second)
        }
        set(value) {
            preferences.edit {
                putBoolean(IS_FIRST_RUN_PREF.first, value)
            }
        }

    var lang: String?
        get() {
            // Reads with an empty default instead of LANGUAGE.second, so an unset key can be told
            // apart from a stored "en".
            var language = preferences.getString(LANGUAGE.first, "")
            val systemLanguage: String =
                Locale.getDefault().language
            // Nothing stored yet: use the device language if supported, else the default
            if (language == "") {
                // With nothing stored, a device language of "fr" yields "fr" and "it" yields "en".
                // A stored value is returned unchanged even if it is not in the list.
                language = if (supportedLanguage.contains(systemLanguage)) {
                    systemLanguage
                } else {
                    LANGUAGE.second
                }
            }
            return language
        }
        set(value) {
            preferences.edit {
                // Storing null removes the key, so the getter goes back to the device-language
                // fallback.
                putString(LANGUAGE.first, value)
            }
        }
    var showIntersWhenClickPlayVideo: Boolean
        get() = preferences.getBoolean(
            SHOW_INTERS_WHEN_CLICK_PLAY_VIDEO.first,
            SHOW_INTERS_WHEN_CLICK_PLAY_VIDEO.second
        )
        set(value: Boolean) {
            preferences.edit {
                putBoolean(SHOW_INTERS_WHEN_CLICK_PLAY_VIDEO.first, value)
            }
        }
    var isFirstSettingLanguage: Boolean
        get() {
            return preferences.getBoolean(
                IS_FIRST_SETTING_LANGUAGE.first,
                IS_FIRST_SETTING_LANGUAGE.second
            )
        }
        set(value: Boolean) {
            preferences.edit { putBoolean(IS_FIRST_SETTING_LANGUAGE.first, value) }
        }
    var showIntersWhenDownloadVideo: Boolean
        get() {
            return preferences.getBoolean(
                SHOW_INTERS_WHEN_DOWN_VIDEO.first,
                SHOW_INTERS_WHEN_DOWN_VIDEO.second
            )
        }
        set(value) {
            preferences.edit { putBoolean(SHOW_INTERS_WHEN_DOWN_VIDEO.first, value) }
        }

    var showRatingMore: Boolean
        get() {
            return preferences.getBoolean(IS_SHOW_RATING_MORE.first, IS_SHOW_RATING_MORE.second)
        }
        set(value) {
            preferences.edit { putBoolean(IS_SHOW_RATING_MORE.first, value) }
        }

    var videoSavePath: String?
        get() {
            // The default is null, so callers get null until a path has been saved.
            return preferences.getString(SAVE_PATH.first, SAVE_PATH.second)
        }
        set(value) {
            preferences.edit { putString(SAVE_PATH.first, value) }
        }

    /**
     * Resolves instead of the platform edit() because it takes a lambda. apply() updates the
     * in-memory map at once and writes to disk in the background, so a read straight after a set
     * sees the new value.
     */
    fun SharedPreferences.edit(operation: SharedPreferences.Editor.() -> Unit) {
        val editor = edit()
        operation(editor)
        editor.apply()
    }


}
