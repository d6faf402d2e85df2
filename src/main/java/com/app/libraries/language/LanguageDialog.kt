package com.app.libraries.language

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class LanguageDialog : DialogFragment() {
    var listener: OnLanguageSelectListener? = null
    /**
     * Stays "en" when the stored code matches no AppLocale, so OK then saves "en" unless an item
     * was tapped.
     */
    var selectedLang = "en"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set on the fragment because DialogFragment applies its own cancelable flag to the dialog
        // it shows.
        isCancelable = false
        var selectedIndex = 0
        val values = AppLocale.values()
        val items = ArrayList<CharSequence>()
        for (locale in values) items.add(locale.title)
        if (items.size > 0) {
            // With no match the index ends up past the last item, so nothing is checked
            for (i in items.indices) {
                val code = requireContext().getAppLocaleCode()
                if (code == values[i].code) {
                    // Seeds the choice with the stored code, so pressing OK without tapping keeps
                    // it.
                    selectedLang = values[i].code
                    break
                }
                selectedIndex++
            }
        }
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle("Select Language")
            .setCancelable(false)
            .setSingleChoiceItems(items.toTypedArray(), selectedIndex) { dialog, i ->
                selectedLang = values[i].code
            }
            .setPositiveButton("OK") { dialog, i ->
                requireContext().setAppLocale(false, selectedLang)
                // Called only after the choice has been written to preferences.
                listener?.onSelectLanguage()
            }.create()
    }

    fun setOnLanguageSelectListener(listener: OnLanguageSelectListener) {
        this.listener = listener
    }

    override fun onDestroy() {
        // The kept instance below must not hold the listener, and through it the closed activity.
        listener = null
        super.onDestroy()
    }

    companion object {
        private var languageDialog: LanguageDialog? = null
        fun newInstance(): LanguageDialog {
            // Every call returns the same instance, so selectedLang carries over between shows; the
            // listener is dropped when the dialog is destroyed.
            if (languageDialog == null) languageDialog = LanguageDialog()
            return languageDialog!!
        }
    }
}
