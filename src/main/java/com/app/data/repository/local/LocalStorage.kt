package com.app.data.repository.local

import android.content.Context
import com.app.data.repository.local.db.AppDatabase
import com.app.data.repository.local.preference.AppPreferenceStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * What the app keeps on the device: the Room database and the preferences.
 */
class LocalStorage(context: Context) {

    val appDB: AppDatabase = AppDatabase.create(context)

    val appPreference: AppPreferenceStorage = AppPreferenceStorage.create(context)

    /**
     * Logout: the stored user is forgotten at once, then every table is emptied off the main
     * thread.
     */
    suspend fun clearCache() {
        appPreference.clearPreferences()
        withContext(Dispatchers.IO) {
            appDB.clearAllTables()
        }
    }
}
