package com.app.data.repository.local.preference

/**
 * What the stored settings offer to the rest of the local storage.
 */
interface PreferenceStorage {

    /**
     * Forgets the signed-in user.
     */
    fun clearPreferences()
}
