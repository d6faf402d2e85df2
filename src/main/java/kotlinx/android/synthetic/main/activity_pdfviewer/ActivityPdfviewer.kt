package kotlinx.android.synthetic.main.activity_pdfviewer

import android.app.Activity
import com.github.barteksc.pdfviewer.PDFView
import com.ralrobex.epcoplantation.R

/**
 * The views of activity_pdfviewer.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val Activity.activity_main_pdf_view: PDFView get() = findViewById<PDFView>(R.id.activity_main_pdf_view)!!
