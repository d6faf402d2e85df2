/*
 * Keeps the signed-in user's session state in the CITIZEN_USER_INFO preferences file, and keeps
 * two profile objects as Gson JSON in the file held by ModelPreferencesManager. The create method
 * hands out one instance per process. Every simple setter writes through one shared editor and
 * commits. The profile properties need ModelPreferencesManager.with to have run first, or touching
 * its preferences throws.
 */
package com.app.data.repository.local.preference

import android.content.Context
import android.content.SharedPreferences

import com.app.data.model.CitizenProfileInfo
import com.app.data.model.VerifierProfileInfo
import com.google.gson.GsonBuilder

class AppPreferenceStorage private constructor(context: Context) : PreferenceStorage {

    private val citizenInfoPrefs =
        context.getSharedPreferences("CITIZEN_USER_INFO", Context.MODE_PRIVATE)

    /**
     * This editor is created once and reused by every setter, and each put is followed by commit,
     * which writes on the calling thread.
     */
    lateinit var editor: SharedPreferences.Editor

    companion object {

        private var userPreference: AppPreferenceStorage? = null

        /**
         * Builds the instance on the first call only; later calls return it and ignore their
         * context.
         */
        fun create(
            context: Context
        ): AppPreferenceStorage {
            if (userPreference == null) {
                userPreference =
                    AppPreferenceStorage(
                        context
                    )
            }
            return userPreference!!
        }

        private const val CITIZEN_USER = "CITIZEN_USER"
    }

    init {
        editor = citizenInfoPrefs.edit()
    }

    /**
     * selectedSubDept, citizenAge and userTiranga are not touched here and keep their stored
     * values.
     */
    override fun clearPreferences() {
        userLoggedIn = false
        userType = null
        citizenMobileNumber = null
        citizenProfileInfo = null
        verifierProfileInfo = null
    }

    var userLoggedIn: Boolean
        get() = citizenInfoPrefs.getBoolean("LOGGED_IN", false)
        set(value) {
            editor.putBoolean("LOGGED_IN", value)
            editor.commit()
        }

    var userType: String?
        get() = citizenInfoPrefs.getString("USER_TYPE", null)
        set(value) {
            // Passing null to putString removes the key, so the getter then returns its null
            // default.
            editor.putString("USER_TYPE", value)
            editor.commit()
        }

    var selectedSubDept: String?
        get() = citizenInfoPrefs.getString("SUB_DEPT", null)
        set(value) {
            editor.putString("SUB_DEPT", value)
            editor.commit()
        }

    var verifierProfileInfo: VerifierProfileInfo?
        get() {
            val str = ModelPreferencesManager.preferences.getString("verifierProfileInfo", null)
            // Gson returns null for a null string, so a missing key reads as null.
            return GsonBuilder().create().fromJson(str, VerifierProfileInfo::class.java)

        }
        set(value) {
            ModelPreferencesManager.put(value, "verifierProfileInfo")
        }

    var citizenProfileInfo: CitizenProfileInfo?
        get() {
            val str = ModelPreferencesManager.preferences.getString("citizenProfileInfo", null)
            return GsonBuilder().create().fromJson(str, CitizenProfileInfo::class.java)

        }
        set(value) {
            ModelPreferencesManager.put(value, "citizenProfileInfo")
        }

    var citizenMobileNumber: String?
        get() = citizenInfoPrefs.getString("citizenMobileNumber", null)
        set(value) {
            editor.putString("citizenMobileNumber", value)
            editor.commit()
        }

    var citizenAge: String?
        get() = citizenInfoPrefs.getString("citizenAge", null)
        set(value) {
            editor.putString("citizenAge", value)
            editor.commit()
        }


    /**
     * The getter never yields null, because an absent key reads as 0. A null assignment skips the
     * put but still commits, so the stored number stays.
     */
    var userTiranga: Int?
        get() = citizenInfoPrefs.getInt("TIRANGA", 0)
        set(value) {
            if (value != null) {
                editor.putInt("TIRANGA", value)
            }
            editor.commit()
        }

}
