package kotlinx.android.synthetic.main.activity_reset_pwd

import android.app.Activity
import com.app.viewcomponent.FormEditText
import com.google.android.material.button.MaterialButton
import com.ralrobex.epcoplantation.R

/**
 * The views of activity_reset_pwd.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val Activity.et_old_password: FormEditText get() = findViewById<FormEditText>(R.id.et_old_password)!!
val Activity.et_new_password: FormEditText get() = findViewById<FormEditText>(R.id.et_new_password)!!
val Activity.et_confirm_password: FormEditText get() = findViewById<FormEditText>(R.id.et_confirm_password)!!
val Activity.btn_reset: MaterialButton get() = findViewById<MaterialButton>(R.id.btn_reset)!!
