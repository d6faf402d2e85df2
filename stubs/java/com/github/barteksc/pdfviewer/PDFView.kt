// Stand-in for the library "com.github.barteksc:android-pdf-viewer" (its renderer needs native
// pdfium, which cannot load here). It opens the named asset and shows, in a text view, the
// document's name and its page count read from the PDF's page objects.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class PDFView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val textView = TextView(context)

    init {
        textView.gravity = Gravity.CENTER
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Reads the whole asset now, so a missing one fails at once.
     */
    fun fromAsset(assetName: String): Configurator {
        val bytes = context.assets.open(assetName).use { it.readBytes() }
        return Configurator(assetName, bytes)
    }

    inner class Configurator internal constructor(
        private val name: String,
        private val bytes: ByteArray
    ) {
        fun show() {
            textView.text = "$name\n${countPages(bytes)} page(s)"
        }
    }

    companion object {
        // "/Type /Page" not followed by "s" (which would be the "/Pages" tree nodes).
        private val PAGE = Regex("/Type\\s*/Page(?![A-Za-z])")

        private fun countPages(bytes: ByteArray): Int {
            return PAGE.findAll(String(bytes, Charsets.ISO_8859_1)).count()
        }
    }
}
