package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.CheckBox
import android.widget.TextView
import com.app.viewcomponent.FormEditText
import com.google.android.material.button.MaterialButton
import com.ralrobex.epcoplantation.R

/**
 * The views of activity_login.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val Activity.et_user: FormEditText get() = findViewById<FormEditText>(R.id.et_user)!!
val Activity.et_password: FormEditText get() = findViewById<FormEditText>(R.id.et_password)!!
val Activity.btn_login: MaterialButton get() = findViewById<MaterialButton>(R.id.btn_login)!!
val Activity.btn_instruction: TextView get() = findViewById<TextView>(R.id.btn_instruction)!!
val Activity.chk_show_password: CheckBox get() = findViewById<CheckBox>(R.id.chk_show_password)!!
