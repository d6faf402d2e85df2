/*
 * Opens a PDF bundled in the assets, chosen by the "TYPE" extra, under a back-enabled toolbar. If
 * the extra is missing, the about page and "ankur.pdf" are shown.
 */
package com.app.view.epco.activity

import android.os.Bundle
import com.app.base.BaseActivity
import com.ralrobex.epcoplantation.R
import kotlinx.android.synthetic.main.activity_pdfviewer.*

class PdfViewerActivity : BaseActivity(R.layout.activity_pdfviewer) {
    override fun initUI() {
    }

    override fun initObservers() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackOnToolbar()
        if(intent.getStringExtra("TYPE")!=null){
            val selectedType = intent.getStringExtra("TYPE")
            // ignoreCase is false, so only the exact lowercase "verifier" matches; "certificate"
            // and any other value leave the title and the viewer unchanged.
            if (selectedType.equals("verifier", false)) {
                title = getString(R.string.verifier_instruction)
                activity_main_pdf_view.fromAsset("verifiers.pdf").show()
            } else if (selectedType.equals("certificate", false)) {
            }
        }else{
            title = getString(R.string.about_plantataion)
            activity_main_pdf_view.fromAsset("ankur.pdf").show()
        }
    }
}
