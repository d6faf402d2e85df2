/*
 * Stores any object as a Gson JSON string under a key in one private preferences file. The with
 * method must run before put, get or preferences is used, since the lateinit field throws
 * otherwise.
 */
package com.app.data.repository.local.preference

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.google.gson.GsonBuilder

object ModelPreferencesManager {
    private const val PREFERENCES_FILE_NAME = "PREFERENCES_FILE_NAME"

    lateinit var preferences: SharedPreferences

    fun with(application: Application) {
        preferences =
            application.getSharedPreferences(
                PREFERENCES_FILE_NAME,
                Context.MODE_PRIVATE
            )
    }

    fun <T> put(`object`: T, key: String) {
        val jsonString =
            GsonBuilder().create().toJson(`object`)
        // apply writes to disk in the background, unlike the commit used by AppPreferenceStorage.
        preferences.edit().putString(key, jsonString).apply()
    }

    inline operator fun <reified T> get(key: String): T? {
        val value = preferences.getString(key, null)
        return GsonBuilder().create()
            .fromJson(value, T::class.java)
    }

}
