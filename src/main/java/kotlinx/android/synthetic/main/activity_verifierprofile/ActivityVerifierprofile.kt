package kotlinx.android.synthetic.main.activity_verifierprofile

import android.app.Activity
import com.app.viewcomponent.FormEditText
import com.google.android.material.button.MaterialButton
import com.ralrobex.epcoplantation.R

/**
 * The views of activity_verifierprofile.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val Activity.et_name: FormEditText get() = findViewById<FormEditText>(R.id.et_name)!!
val Activity.et_mob: FormEditText get() = findViewById<FormEditText>(R.id.et_mob)!!
val Activity.et_email: FormEditText get() = findViewById<FormEditText>(R.id.et_email)!!
val Activity.et_dept: FormEditText get() = findViewById<FormEditText>(R.id.et_dept)!!
val Activity.et_dist: FormEditText get() = findViewById<FormEditText>(R.id.et_dist)!!
val Activity.btn_update: MaterialButton get() = findViewById<MaterialButton>(R.id.btn_update)!!
