/*
 * Typed accessors over one private SharedPreferences file. It holds the country, content versions,
 * ad pacing, update prompts, a resume counter and a contact address. Each property reads the file
 * on every get and writes with apply, so a new value is visible in memory at once while the disk
 * write happens in the background. This class caches nothing itself, so separate instances see the
 * same values.
 */
package com.zenrira.musictube.data.repository

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import timber.log.Timber

class AppPrefs(private val application: Application) {
    companion object AppPrefsCompanion {
        private const val PREFS_NAME = "com.zenrira.musictube.app_manager"
        private const val COUNTRY_CODE = "country_code"
        private const val MUSIC_VERSION = "music_version"
        private const val CATEGORIES_VERSION = "categories_version"
        private const val AD_AFTER_SONGS = "ad_after_songs"
        private const val AD_AFTER_INTERVAL = "ad_after_interval"
        private const val PLAYED_SONG_COUNT = "played_song_count"
        private const val LAST_DISPLAY_AD_TIME = "last_display_ad_time"
        private const val FORCE_UPDATE = "force_update"
        private const val UPDATE_MESSAGE = "update_message"
        private const val UPDATE_LINK = "update_link"
        private const val RESUME_APP_COUNT = "resume_app_count"
        private const val INTRO_PERIOD = "intro_period"
        private const val CONTACT_US_EMAIL = "contact_us_email"

    }

    /**
     * Looked up on every access instead of being stored; the platform returns the same
     * SharedPreferences object for the same name, so each access costs a lookup, not a file load.
     */
    private val prefs: SharedPreferences
        get() {
            return application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        }

    /**
     * Reads "us" until a value has been stored.
     */
    var countryCode: String
        get() = prefs.getString(COUNTRY_CODE, "us")
        set(value) {
            val editor = prefs.edit()
            editor.putString(COUNTRY_CODE, value)
            editor.apply()
        }

    /**
     * Both version numbers read 0 until something has been stored.
     */
    var musicVersion: Int
        get() = prefs.getInt(MUSIC_VERSION, 0)
        set(value) {
            val editor = prefs.edit()
            editor.putInt(MUSIC_VERSION, value)
            editor.apply()
        }

    var categoriesVersion: Int
        get() = prefs.getInt(CATEGORIES_VERSION, 0)
        set(value) {
            val editor = prefs.edit()
            editor.putInt(CATEGORIES_VERSION, value)
            editor.apply()
        }

    var contactUsEmail: String
        get() = prefs.getString(CONTACT_US_EMAIL, "contact@mail.example")
        set(value) {
            Timber.d("contactUsEmail = $value")
            val editor = prefs.edit()
            editor.putString(CONTACT_US_EMAIL, value)
            editor.apply()
        }

    fun setAdAfterSongs(value: Int) {
        Timber.d("adAfterSong = $value")
        val editor = prefs.edit()
        editor.putInt(AD_AFTER_SONGS, value)
        editor.apply()
    }

    /**
     * Reads 10 when unset; the setter logs each new value before storing it.
     */
    var adAfterInterval: Int
        get() = prefs.getInt(AD_AFTER_INTERVAL, 10)
        set(value) {
        Timber.d("adAfterInterval = $value")
        val editor = prefs.edit()
        editor.putInt(AD_AFTER_INTERVAL, value)
        editor.apply()
    }

    var playedSongCount: Int
        get() = prefs.getInt(PLAYED_SONG_COUNT, 0)
        set(value) {
            val editor = prefs.edit()
            editor.putInt(PLAYED_SONG_COUNT, value)
            editor.apply()
        }

    /**
     * Reads 0 until a time is first stored.
     */
    var lastDisplayAdTime: Long
        get() = prefs.getLong(LAST_DISPLAY_AD_TIME, 0)
        set(value) {
            val editor = prefs.edit()
            editor.putLong(LAST_DISPLAY_AD_TIME, value)
            editor.apply()
        }

    var forceUpdate: Boolean
        get() = prefs.getBoolean(FORCE_UPDATE, false)
        set(value) {
            val editor = prefs.edit()
            editor.putBoolean(FORCE_UPDATE, value)
            editor.apply()
        }

    var updateMessage: String
        get() = prefs.getString(UPDATE_MESSAGE, "")
        set(value) {
            val editor = prefs.edit()
            editor.putString(UPDATE_MESSAGE, value)
            editor.apply()
        }

    /**
     * Both update strings read as empty until they are set.
     */
    var updateLink: String
        get() = prefs.getString(UPDATE_LINK, "")
        set(value) {
            val editor = prefs.edit()
            editor.putString(UPDATE_LINK, value)
            editor.apply()
        }

    /**
     * isIntroPeriod compares this counter against introPeriod.
     */
    var resumeAppCount: Int
        get() = prefs.getInt(RESUME_APP_COUNT, 0)
        set(value) {
            val editor = prefs.edit()
            editor.putInt(RESUME_APP_COUNT, value)
            editor.apply()
        }

    /**
     * Reads 50 until a value has been stored.
     */
    var introPeriod: Int
        get() = prefs.getInt(INTRO_PERIOD, 50)
        set(value) {
            val editor = prefs.edit()
            editor.putInt(INTRO_PERIOD, value)
            editor.apply()
        }

    /**
     * The bound is inclusive. With the default introPeriod of 50, a resumeAppCount of 50 still
     * counts as the intro period and 51 does not; a fresh install at count 0 is inside it.
     */
    fun isIntroPeriod() = resumeAppCount <= introPeriod
}
