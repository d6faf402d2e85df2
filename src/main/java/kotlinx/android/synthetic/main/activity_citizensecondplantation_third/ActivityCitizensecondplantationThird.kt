package kotlinx.android.synthetic.main.activity_citizensecondplantation_third

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.ralrobex.epcoplantation.R

/**
 * The views of activity_citizensecondplantation_third.xml found by id, in place of the Kotlin Android Extensions.
 * Like the plugin's properties they are read on every use; a view missing from the layout fails there.
 */
val Activity.tv_plant_name: TextView get() = findViewById<TextView>(R.id.tv_plant_name)!!
val Activity.tv_date: TextView get() = findViewById<TextView>(R.id.tv_date)!!
val Activity.iv_selected_image: ImageView get() = findViewById<ImageView>(R.id.iv_selected_image)!!
val Activity.btn_upload: MaterialButton get() = findViewById<MaterialButton>(R.id.btn_upload)!!
val Activity.btn_capture_img: MaterialButton get() = findViewById<MaterialButton>(R.id.btn_capture_img)!!
