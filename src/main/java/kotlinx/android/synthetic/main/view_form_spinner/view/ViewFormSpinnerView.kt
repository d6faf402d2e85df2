package kotlinx.android.synthetic.main.view_form_spinner.view

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.ralrobex.epcoplantation.R

/**
 * The views of view_form_spinner.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val View.card_view: MaterialCardView get() = findViewById<MaterialCardView>(R.id.card_view)!!
val View.tv_lable: TextView get() = findViewById<TextView>(R.id.tv_lable)!!
val View.view_spinner: Spinner get() = findViewById<Spinner>(R.id.view_spinner)!!
