package kotlinx.android.synthetic.main.activity_otp

import android.app.Activity
import android.widget.EditText
import com.google.android.material.button.MaterialButton
import com.ralrobex.epcoplantation.R

/**
 * The views of activity_otp.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val Activity.otp_view: EditText get() = findViewById<EditText>(R.id.otp_view)!!
val Activity.btn_verify: MaterialButton get() = findViewById<MaterialButton>(R.id.btn_verify)!!
