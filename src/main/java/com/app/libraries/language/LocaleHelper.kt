/*
 * Keeps the chosen language code under one shared-preferences key and applies it. setAppLocale
 * saves the code, makes it the JVM default locale and returns a context built from the updated
 * configuration. getAppLocaleCode reads the code back, falling back to "en", and
 * clearAppLocaleCode deletes it.
 */
package com.app.libraries.language

import android.content.Context
import android.content.res.Configuration
import android.preference.PreferenceManager
import java.util.Locale

fun Context.setAppLocale(setPrefLanguage: Boolean = true, language: String = "en"): Context {
    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
    // With setPrefLanguage true, a stored code beats the argument; for example, stored "fr" and
    // argument "en" give "fr". With false, the argument is always used.
    val newLanguage = if (setPrefLanguage) prefs.getString("SELECTED_LANGUAGE", language)!! else language
    prefs.edit().putString("SELECTED_LANGUAGE", newLanguage).apply()
    val locale = Locale(newLanguage)
    Locale.setDefault(locale)
    val config: Configuration = resources.configuration
    config.setLocale(locale)
    return createConfigurationContext(config)
}

fun Context.getAppLocaleCode(): String {
    return PreferenceManager.getDefaultSharedPreferences(this).getString("SELECTED_LANGUAGE", "en")!!
}

fun Context.clearAppLocaleCode(): Boolean {
    // commit writes synchronously and reports success, unlike the apply used when saving.
    return PreferenceManager.getDefaultSharedPreferences(this).edit().remove("SELECTED_LANGUAGE").commit()
}
