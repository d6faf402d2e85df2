package kotlinx.android.synthetic.main.activity_citizenlogin

import android.app.Activity
import com.app.viewcomponent.FormEditText
import com.google.android.material.button.MaterialButton
import com.ralrobex.epcoplantation.R

/**
 * The views of activity_citizenlogin.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val Activity.et_mob: FormEditText get() = findViewById<FormEditText>(R.id.et_mob)!!
val Activity.btn_login: MaterialButton get() = findViewById<MaterialButton>(R.id.btn_login)!!
