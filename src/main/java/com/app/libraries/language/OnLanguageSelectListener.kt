package com.app.libraries.language

/**
 * Called by [LanguageDialog] once the chosen language has been stored.
 */
interface OnLanguageSelectListener {
    fun onSelectLanguage()
}
