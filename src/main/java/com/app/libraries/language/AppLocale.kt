package com.app.libraries.language

/**
 * Languages offered by [LanguageDialog]: the title shown in the list and the locale code stored.
 */
enum class AppLocale(val title: String, val code: String) {
    ENGLISH("English", "en"),
    HINDI("हिंदी", "hi")
}
