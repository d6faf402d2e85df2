package kotlinx.android.synthetic.main.activity_newplantation

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.app.viewcomponent.FormEditText
import com.app.viewcomponent.FormSpinner
import com.google.android.material.button.MaterialButton
import com.ralrobex.epcoplantation.R

/**
 * The views of activity_newplantation.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val Activity.spin_planttype: FormSpinner get() = findViewById<FormSpinner>(R.id.spin_planttype)!!
val Activity.et_other: FormEditText get() = findViewById<FormEditText>(R.id.et_other)!!
val Activity.ed_noofplant: FormEditText get() = findViewById<FormEditText>(R.id.ed_noofplant)!!
val Activity.btn_capture_img: MaterialButton get() = findViewById<MaterialButton>(R.id.btn_capture_img)!!
val Activity.iv_selected_image: ImageView get() = findViewById<ImageView>(R.id.iv_selected_image)!!
val Activity.tv_address: TextView get() = findViewById<TextView>(R.id.tv_address)!!
val Activity.et_remark: EditText get() = findViewById<EditText>(R.id.et_remark)!!
val Activity.btn_submit: MaterialButton get() = findViewById<MaterialButton>(R.id.btn_submit)!!
